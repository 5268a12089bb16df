/*
 * Base for started services. onStartCommand is the single entry point: it fills fields through
 * InjectUtil.injectIntent first, then hands the Intent to the subclass's onHandleIntent.
 */
package vector.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import vector.util.InjectUtil

/**
 * Started service that handles each start Intent on the main thread: the @Arg fields are filled
 * from the Intent through the service's Creator, then onHandleIntent runs. Work that blocks must
 * move off the main thread itself. The service keeps running until it, or its caller, stops it.
 */
abstract class ServiceEx : Service() {

    /**
     * Binding is not offered, so clients can only reach the service through startService.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null Intent skips both injection and onHandleIntent.
        if (intent != null) {
            InjectUtil.injectIntent(this, intent)
            onHandleIntent(intent)
        }
        // If the process is killed, the system does not recreate the service unless start requests
        // are still pending.
        return START_NOT_STICKY
    }

    protected abstract fun onHandleIntent(intent: Intent)
}
