/*
 * Integer codes for login outcomes; every value is distinct, so each outcome can be matched on its
 * own.
 */
package app.im

object LoginCodeType {
    /**
     * 密码错误
     */
    const val ACCOUNT_OR_PASSWORD_ERROR = 2

    /**
     * 禁止登陆
     */
    const val ACCOUNT_BANNED = 500


    /**
     *登录受限/IP限制
     */
    const val IP_LIMITATION = 301


    const val TYPE_ACCEPT_LOGIN = 302

    /**
     * 显示完善信息弹窗
     */
    const val TYPE_ACCEPT_PERFECT = 315
}
