package app.im

/**
 * 发送验证码的类型
 */
object SMSCodeType {
    /*
     * 验证码类型: 1-修改手机号 2-设置密码 3-注册验证码 4-设置交易密码 5-修改登录密码
     */
    /**
     * 修改手机号
     */
    const val TYPE_UPDATE_PHONE = 1

    /**
     * 设置密码
     */
    const val TYPE_PASSWORD_SETTINGS = 2
    /**
     * 注册
     */
    const val TYPE_REGISTER = 3
    /**
     * 修改交易密码
     */
    const val TYPE_RESET_PAYPWD = 4
    /**
     * 修改登录密码
     */
    const val TYPE_UPDATE_PASSWORD = 5

    /**
     *登录
     */
    const val TYPE_LOGIN = 1

}
