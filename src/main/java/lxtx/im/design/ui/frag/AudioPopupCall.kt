package lxtx.im.design.ui.frag

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-advice closure: runs the original method body with the stored target and join point.
open class AudioPopupCall(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val state = this.state
        // state[0] holds the ChatFragment target and state[1] the JoinPoint; the result is always
        // null.
        ChatFragment.call(state[0] as ChatFragment, state[1] as JoinPoint)
        return null
    }
}
