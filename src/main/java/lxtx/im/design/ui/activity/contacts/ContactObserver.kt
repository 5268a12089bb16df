package lxtx.im.design.ui.activity.contacts

import android.database.ContentObserver
import android.os.Handler
import lib.chat.Bus

class ContactObserver(handler: Handler) : ContentObserver(handler) {
    /**
     * selfChange is ignored, so every change sends event 162.
     */
    override fun onChange(selfChange: Boolean) {
        // broadcast event 162 on the bus when the observed content changes
        Bus.bus.send(162)
    }
}
