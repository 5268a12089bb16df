/*
 * An AspectJ around-advice closure whose stored state holds the target activity and the join
 * point; running it ignores its argument, calls CreateNewGroupActivity.firstAdvisedBody with them,
 * and returns null.
 */
package lxtx.im.design.ui.activity.groupChat

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class CreateNewGroupFirstInvoker(os: Array<out Any?>) : AroundClosure(os) {

    override fun run(os: Array<Any?>): Any? {
        val t = this.state
        CreateNewGroupActivity.firstAdvisedBody(t[0] as
                CreateNewGroupActivity, t[1] as JoinPoint
        )
        return null
    }
}
