package lxtx.im.design.ui.activity.wallet

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class CreateCollectionAddressInvoker(args: Array<Any?>) : AroundClosure(args)  {
    override fun run(args: Array<out Any?>): Any? {
        // Reads the stored state array, not args, and discards aroundBody's result.
        CreateCollectionAddressActivity.aroundBody(state[0] as CreateCollectionAddressActivity?, state[1] as JoinPoint?)
        return null
    }
}
