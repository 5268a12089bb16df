package lxtx.im.design.ui.activity.wallet

import org.a.b.c_2
import org.a.c.a.a_2

class TransferActivityInvoker(args: Array<Any?>) : a_2(args) {
    override fun a(args: Array<Any?>): Any? {
        // Reads the stored a array, not args, and discards aroundBody's result.
        TransferActivity.aroundBody(a[0] as TransferActivity?, a[1] as c_2?)
        return null
    }
}
