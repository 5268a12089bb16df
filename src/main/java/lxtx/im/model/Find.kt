/*
 * Mutable row model for a list entry: icon, title, relation key, display type, and an optional red
 * dot or up to two text values.
 */
package lxtx.im.model

class Find {
  var iconId = 0
  var title = ""
  var relation=""
  var redPoint = false
  var type= FindType.TYPE_BUTTON
  var textOne= ""
  var textTwo= ""
  companion object {
    const val FRIEND_CIRCLE = "friend_circle"
    const val SCAN="scan"
    const val YU_E_BAO = "ye_e_bao"
    const val BANK_CARD = "bank_card"
    const val PAY_ROLL = "payroll"
    const val LIVING_PAYMENT = "living_payment"
    const val EXCHANGE = "exchange"
    const val MINING = "mining"
  }
}
