package chat.im.view

/**
 * state needs four entries in bindWithArgs order. Entries 1 and 2 pass through e_2 first. args is
 * ignored.
 */
open class RecordingButtonStaticCallWithArgs(state: Array<Any>) : org.a.c.a.a_2(state) {
    override fun a(args: Array<Any?>): Any? {
        val state = this.a
        RecordingButton.bindWithArgs(
            state[0] as chat.im.view.RecordingButton,
            org.a.c.a.e_2.h(state[1]), org.a.c.a.e_2.b(state[2]), state[3] as org.a.b.c_2
        )
        return null
    }
}
