/*
 * Each mode names the page it opens through fragType, whose ordinal is that page's index.
 */
package lxtx.im.design.viewModel.login

/**
 * A page a login page asks to switch to.
 */
enum class LoginMode(val fragType: OtherFragType) {
    LOGIN_PWD(OtherFragType.LOGIN_PWD),
    REGISTER(OtherFragType.REGISTER),
    EDIT_INFO(OtherFragType.EDIT_INFO),
    LOGIN_PHONE(OtherFragType.LOGIN_PHONE),
    FORGET_PWD(OtherFragType.FORGET_PWD)
}
