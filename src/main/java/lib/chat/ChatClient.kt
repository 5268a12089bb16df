/*
 * Posts each talk signal code on the app-wide bus as an event without payload.
 */
package lib.chat

/**
 * Sends the signals of a running voice or video talk to the talk screens over [Bus].
 */
object ChatClient {
    fun getInstance(): ChatClient = this

    fun sendTalkSignal(code: Int) {
        Bus.bus.send(code)
    }
}
