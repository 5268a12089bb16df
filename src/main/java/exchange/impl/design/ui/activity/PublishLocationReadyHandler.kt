/*
 * Completes a location pick when told that readiness is false: after a 500 ms delay it captures
 * the map snapshot, saves the bitmap to a file and returns the location as the activity result. It
 * then destroys the map and finishes the activity.
 */
package exchange.impl.design.ui.activity

import android.content.Intent
import android.os.Handler
import exchange.export.model.Location

class PublishLocationReadyHandler(private val activity: NewExchangePublishLocationActivity) {

    fun onReady(ready: Boolean){
        if(!ready) {
            val markerSnapshot = activity.vm.mapSnapshot.value
            if (markerSnapshot != null) {
                val location = activity.vm.location.value
                // capture the map 500 ms later and return it with the location
                Handler().postDelayed({
                    markerSnapshot.capture {
                        val intent = Intent()
                        // A null location is still sent back as the extra, just without a saved
                        // image path.
                        if(location!=null) {
                            location.locationUrl = activity.vm.saveBitmapToFile(it).absolutePath
                        }
                        intent.putExtra(Location::class.qualifiedName, location)
                        activity.setResult(1016, intent)
                        activity.map.destroy()
                        activity.finish()
                    }
                }, 500)

            }
        }
    }

}
