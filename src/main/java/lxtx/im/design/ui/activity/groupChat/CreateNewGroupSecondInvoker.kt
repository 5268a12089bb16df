/*
 * An AspectJ around-advice closure that reads the activity and join point from its stored state
 * and hands them to CreateNewGroupActivity.secondAdvisedBody, returning null.
 */
package lxtx.im.design.ui.activity.groupChat

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class CreateNewGroupSecondInvoker(os: Array<out Any?>) : AroundClosure(os) {

    override fun run(os: Array<Any?>): Any? {
        val t = this.state
        CreateNewGroupActivity.secondAdvisedBody(t[0] as CreateNewGroupActivity, t[1] as JoinPoint)
        return null
    }
}
