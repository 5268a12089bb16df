package exchange.impl.design.ui.activity

import lib.chat.model.Code

/**
 * Has no state or constructor arguments, so instances are interchangeable.
 */
class GoodsCodeReceivedListener {
    // nothing to do with the received code
    fun onCodeReceived(code: Code){

    }
}
