/*
 * An AspectJ around closure whose run ignores its argument, passing the captured state[0] and
 * state[1] to UserInfoActivity.proceedOtherGuarded.
 */
package lxtx.im.design.ui.activity.setting

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class UserInfoCallB(args: Array<Any?>) : AroundClosure(args) {
    override fun run(p0: Array<Any?>?): Any? {
        UserInfoActivity.proceedOtherGuarded(state[0] as UserInfoActivity, state[1] as JoinPoint)
        return null
    }
}
