/*
 * An AspectJ around-advice closure that reads the activity and join point from its stored state
 * and hands them to GroupInfoEditActivity.firstAdvisedBody, returning null.
 */
package lxtx.im.design.ui.activity.groupChat

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class GroupInfoEditFirstInvoker(os: Array<out Any?>) : AroundClosure(os) {

    override fun run(os: Array<Any?>): Any? {
        val t = this.state
        GroupInfoEditActivity.firstAdvisedBody(t[0] as GroupInfoEditActivity, t[1] as JoinPoint)
        return null
    }
}
