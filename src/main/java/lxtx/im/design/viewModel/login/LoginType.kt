/*
 * LOGIN is tab 0 and REGISTER is tab 1, so reordering the values swaps the tabs.
 */
package lxtx.im.design.viewModel.login

/**
 * The two tabs of the login screen; the ordinal is the tab index.
 */
enum class LoginType {
    LOGIN,
    REGISTER
}
