/*
 * Shows a Google Street View panorama for a point, with user navigation turned off. The panorama
 * arrives asynchronously after onActivityCreated, so showStreetView stores the point in latlon and
 * the ready callback applies it. A call made after the panorama is ready moves it at once. The
 * lifecycle overrides forward resume, pause and destroy to the StreetViewPanoramaView.
 */
package im.map.view.streetview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.StreetViewPanoramaView
import com.google.android.gms.maps.model.LatLng
import im.map.R

class GoogleStreetViewFrag : BaseStreetViewFrag() {
    private var panoramaView: StreetViewPanoramaView? = null
    private var panorama: StreetViewPanorama? = null
    private var latlon: LatLng? = null

    companion object {
        fun newInstance(): GoogleStreetViewFrag {
            return GoogleStreetViewFrag()
        }
    }

    /**
     * Can be called before the panorama exists: the point is kept and set by the ready callback,
     * and a later call replaces it.
     */
    override fun showStreetView(lat: Double, lon: Double) {
        latlon = LatLng(lat, lon)
        panorama?.let{
            it.setPosition(latlon)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_google_street_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        panoramaView = view?.findViewById(R.id.panorama_view)
        // The view's onCreate gets the saved state before the async request, and this is where its
        // lifecycle forwarding starts.
        panoramaView?.onCreate(savedInstanceState)
        panoramaView?.getStreetViewPanoramaAsync(object : OnStreetViewPanoramaReadyCallback {
            override fun onStreetViewPanoramaReady(panorama: StreetViewPanorama) {
                // Users cannot move away from the given point.
                panorama.setUserNavigationEnabled(false)
                this@GoogleStreetViewFrag.panorama = panorama
                latlon?.let {
                    this@GoogleStreetViewFrag.panorama?.setPosition(it)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        panoramaView?.onResume()
    }

    override fun onPause() {
        // Pause and destroy reach the view before the fragment's super call, the reverse of the
        // order in onResume.
        panoramaView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        panoramaView?.onDestroy()
        super.onDestroyView()
    }
}
