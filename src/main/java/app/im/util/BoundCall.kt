/*
 * AspectJ around closure whose run ignores its arguments and passes its four stored state values
 * to AvatarUtil.buildGroupMembers.
 */
package app.im.util

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class BoundCall(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        return AvatarUtil.buildGroupMembers(state[0] as AvatarUtil, state[1] as List<*>, state[2] as String, state[3] as JoinPoint)
    }
}
