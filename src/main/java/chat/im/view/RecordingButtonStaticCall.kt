package chat.im.view

/**
 * Calls RecordingButton.bind with state[0] and state[1]. args is ignored.
 */
open class RecordingButtonStaticCall(state: Array<Any>) : org.a.c.a.a_2(state) {
    override fun a(args: Array<Any?>): Any? {
        val state = this.a
        RecordingButton.bind(state[0] as chat.im.view.RecordingButton, state[1] as org.a.b.c_2)
        return null
    }
}
