/*
 * Reordering or inserting values shifts the page indexes that LoginMode relies on.
 */
package lxtx.im.design.viewModel.login

/**
 * The pages of the login screen, in page order: the ordinal is the page index.
 */
enum class OtherFragType {
    LOGIN_PWD,
    REGISTER,
    EDIT_INFO,
    LOGIN_PHONE,
    FORGET_PWD
}
