/*
 * An AspectJ around-closure whose run ignores its arguments and passes its stored LoginFlow and
 * JoinPoint to LoginFlow.startFirstCall.
 */
package lxtx.im.design.ui.frag.login

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class LoginFlowFirstCall(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        LoginFlow.startFirstCall(
            state[0] as LoginFlow, state[1] as JoinPoint
        )
        return null
    }
}
