/*
 * An AspectJ around closure whose run ignores its argument and passes the captured activity and
 * join point to InviteRegisterActivity.proceedGuarded.
 */
package lxtx.im.design.ui.activity.setting

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class InviteRegisterCallSite(args: Array<Any?>) : AroundClosure(args)  {
    override fun run(p0: Array<Any?>): Any? {
        InviteRegisterActivity.proceedGuarded(state[0] as InviteRegisterActivity, state[1] as JoinPoint)
        return null
    }
}
