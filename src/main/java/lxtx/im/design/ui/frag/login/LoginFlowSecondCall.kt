/*
 * An AspectJ around-closure whose run passes its stored LoginFlow and JoinPoint to
 * LoginFlow.startSecondCall and returns null.
 */
package lxtx.im.design.ui.frag.login

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class LoginFlowSecondCall(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        LoginFlow.startSecondCall(state[0] as LoginFlow, state[1] as JoinPoint)
        return null
    }
}
