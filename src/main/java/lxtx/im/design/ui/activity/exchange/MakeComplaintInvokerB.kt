/*
 * Lets an AspectJ around advice proceed into MakeComplaintActivity.pickPhotos, reading the
 * activity from state index 0 and the join point from index 1.
 */
package lxtx.im.design.ui.activity.exchange

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Runs MakeComplaintActivity.pickPhotos with the captured activity and join point.
class MakeComplaintInvokerB(args: Array<out Any?>) : AroundClosure(args) {
    /**
     * The args passed in are ignored; a mismatched state entry throws ClassCastException on the
     * cast.
     */
    override fun run(args: Array<out Any?>): Any? {
        MakeComplaintActivity.pickPhotos(
                view = this.state[0] as MakeComplaintActivity,
                req = this.state[1] as JoinPoint
        )

        // The advice's proceed call receives null.
        return null
    }
}
