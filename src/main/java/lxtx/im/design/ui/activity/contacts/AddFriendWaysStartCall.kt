/*
 * An AspectJ around closure that forwards to AddFriendWaysActivity.start.
 */
package lxtx.im.design.ui.activity.contacts

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * @see AddFriendWaysActivity.start
 */
class AddFriendWaysStartCall(os: Array<out Any?>?) : AroundClosure(os) {
    override fun run(os: Array<out Any?>?): Any? {
        // Reads the constructor state and ignores run's argument, so slots 0 and 1 must hold the
        // activity and the JoinPoint.
        AddFriendWaysActivity.start(state[0] as AddFriendWaysActivity, state[1] as JoinPoint)
        return null
    }
}
