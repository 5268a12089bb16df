package lxtx.im.design.ui.activity.wallet

import org.a.b.c_2
import org.a.c.a.a_2

class CreateCollectionAddressInvoker(args: Array<Any?>) : a_2(args)  {
    override fun a(args: Array<out Any?>): Any? {
        // Reads the stored a array, not args, and discards aroundBody's result.
        CreateCollectionAddressActivity.aroundBody(a[0] as CreateCollectionAddressActivity?, a[1] as c_2?)
        return null
    }
}
