package lxtx.im.design.ui.activity.wallet

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class TransferActivityInvoker(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        // Reads the stored state array, not args, and discards aroundBody's result.
        TransferActivity.aroundBody(state[0] as TransferActivity?, state[1] as JoinPoint?)
        return null
    }
}
