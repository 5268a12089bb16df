/*
 * An AspectJ around closure that forwards to PersonalCardActivity.start.
 */
package lxtx.im.design.ui.activity.contacts

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * @see PersonalCardActivity.start
 */
class PersonalCardCall(os: Array<out Any?>?) : AroundClosure(os) {
    override fun run(os: Array<out Any?>?): Any? {
        // Reads the constructor state and ignores run's argument, so slots 0 and 1 must hold the
        // activity and the JoinPoint.
        PersonalCardActivity.start(state[0] as PersonalCardActivity, state[1] as JoinPoint)
        return null
    }
}
