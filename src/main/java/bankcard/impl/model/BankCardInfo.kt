/*
 * Mutable holder for one bank card; step and status take defaults from helper objects, text fields
 * start empty and settingPin false.
 */
package bankcard.impl.model

import bankcard.impl.constant.BankCardStatusDefaults
import bankcard.impl.constant.BankCardStepDefaults

class BankCardInfo {
    var step: String = BankCardStepDefaults.defaultStep()
    var cardNo = ""
    var status: String = BankCardStatusDefaults.defaultStatus()
    var leftAmount = ""
    var cardImgUrl = ""
    var currencySymbol = ""
    var legalCoinName = ""
    var settingPin = false
    var userCardId = ""
}
