/*
 * Posts event 9 on Bus, carrying the update flag.
 */
package lxtx.im.message.handler

import lib.chat.Bus

object ForceOutMessageHandler {
    fun handle(isUpdateForceOut: Boolean) {
        Bus.bus.send(9, isUpdateForceOut)
    }
}
