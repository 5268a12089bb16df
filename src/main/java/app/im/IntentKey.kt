/*
 * Shared string keys for passing values between screens. Each key is a distinct string, so a value
 * stored under one key is never read back under another.
 */
package app.im

object IntentKey {
    const val INTENT_PHONE = "phone"
    const val INTENT_NAME = "name"
    const val INTENT_ADDRESS = "address"
    const val INTENT_PASSWORD = "password"
    const val INTENT_RESULT = "result"
    const val INTENT_TRANSFER_AMOUNT = "transfer_amount"
    const val INTENT_TRANSFER_REMARK = "transfer_remark"
    const val INTENT_TRANSFER_COIN_NAME = "transfer_coin_name"
    const val INTENT_TRANSFER_COIN_URL = "transfer_coin_url"
    const val INTENT_TRANSFER_COIN_STATUS = "transfer_coin_status"
    const val INTENT_TRANSFER_COIN_TYPE = "transfer_coin_type"
    const val INTENT_TRANSFER_COIN_FROM_ADDR = "transfer_coin_fromAddr"
    const val INTENT_TRANSFER_COIN_TO_ADDR = "transfer_coin_toAddr"
    /**
     * The stored string is transfer_coin_updateTime, which has no "to" part, so read and write
     * through the constant rather than retyping the string.
     */
    const val INTENT_TRANSFER_COIN_TO_UPDATE_TIME = "transfer_coin_updateTime"
    const val INTENT_TRANSFER_COIN_TO_CREATE_TIME = "transfer_coin_createTime"
    const val INTENT_TRANSFER_FEE = "transfer_fee"
    const val INTENT_ID = "id"
    const val INTENT_TITLE = "title"
    const val INTENT_BANKER_ID = "banker_id"
    const val INTENT_URL = "url"
    /**
     * These two keys use their own uppercase names as values, unlike the lowercase keys above.
     */
    const val FROM_RECHARGE_UI = "FROM_RECHARGE_UI"
    const val FROM_WITHDRAW_UI = "FROM_WITHDRAW_UI"

}
