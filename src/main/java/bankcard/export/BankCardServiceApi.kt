/*
 * Holds compile-time string constants shaped like slash-separated paths, one for the service and
 * one per screen, so callers name them instead of repeating literals.
 */
package bankcard.export

object BankCardServiceApi {

    /**
     * Path for the service itself, kept apart from the screen paths below.
     */
    const val BANK_CARD_SERVICE = "/bank_card/service"

    // 首页
    const val BANK_CARD_SERVICE_ACTIVITY = "/bank_card/activity_service"

    // PIN页
    const val BANK_CARD_PIN_ACTIVITY = "/bank_card/activity_service_PIN"

    // 申请银行卡页
    const val BANK_CARD_APPLY_ACTIVITY = "/bank_card/activity_apply"

    // 申请历史银行卡页
    const val BANK_CARD_APPLY_HISTORY_ACTIVITY = "/bank_card/activity_apply_history"

    // 充值提现页
    const val BANK_CARD_APPLY_RECHARGE_OR_WITHDRAW_ACTIVITY = "/bank_card/recharge/withdraw"
}
