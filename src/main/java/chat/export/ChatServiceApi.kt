/*
 * Groups constants: slash-prefixed paths first, then plain key names and values grouped by the
 * screen they go with.
 */
package chat.export

object ChatServiceApi {
    const val SET_PWD_ACTIVITY = "/chat/activity_set_pwd"
    const val ID_AUTHENTICATE_ACTIVITY = "/authenticate/activity_id"
    const val ID_EXCHANGE_CHAT = "/exchange_chat/activity_id"
    const val WEB_VIEW_ACTIVITY = "/chat/web_view"
    const val CHOICE_PHOTO = "/choice_photo"
    const val LANGUAGE_CHINESE = "/chat/language_chinese"

    /**
     * A plain value with no leading slash, unlike the paths above.
     */
    const val CHOICE_PHOTO_RESULT = "RESULT"

    /**
     * Set-password keys; SET_PWD_FIRST_SET is the only Int constant here.
     */
    const val SET_PWD_CURRENT_STEP = "currentStep"
    const val SET_PWD_FIRST_SET = 1
    const val SET_PWD_EXIST_PAY_PWD = "existPayPwd"

    /**
     * Key text is "type"; the next two constants equal their own names.
     */
    const val ID_AUTHENTICATE_TYPE = "type"
    const val COLLECT_PAY = "COLLECT_PAY"
    const val MERCHANT = "MERCHANT"

    /**
     * Five key names for the exchange chat screen.
     */
    const val EXCHANGE_OPPOSITE_NAME = "oppositeName"
    const val EXCHANGE_OPPOSITE_ACCOUNT = "oppositeAccount"
    const val EXCHANGE_CHAT_TYPE = "chatType"
    const val EXCHANGE_IS_GROUP_CHAT = "onGroupChat"
    const val EXCHANGE_HOME_WEB_URL = "url"
}
