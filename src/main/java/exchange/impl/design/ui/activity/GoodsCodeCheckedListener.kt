package exchange.impl.design.ui.activity

import lib.chat.model.Code

/**
 * Has no state or constructor arguments, so instances are interchangeable.
 */
class GoodsCodeCheckedListener {

    // nothing to do with the checked code
    fun onCodeChecked(code: Code){

    }
}
