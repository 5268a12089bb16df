/*
 * An AspectJ around-advice closure that passes the activity and join point held in its state to
 * GroupQRCodeActivity.advisedBody and returns null.
 */
package lxtx.im.design.ui.activity.groupChat

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class GroupQRCodeInvoker(os: Array<out Any?>) : AroundClosure(os) {

    override fun run(os: Array<Any?>): Any? {
        val t = this.state
        GroupQRCodeActivity.advisedBody(t[0] as GroupQRCodeActivity, t[1] as JoinPoint)
        return null
    }
}
