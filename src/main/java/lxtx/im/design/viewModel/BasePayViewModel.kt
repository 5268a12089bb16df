/*
 * Holds the pay-related events as Live values that pay pages observe. The alias properties and the
 * getter methods return the very same Live objects, so a value posted under one name reaches the
 * observers of every other name.
 */
package lxtx.im.design.viewModel

import app.live.Live
import lib.chat.ui.viewModel.BaseViewModel

/**
 * View model of the pay pages (BasePayActivity): the events the page answers with the pay
 * password dialogs and the pay error dialogs.
 */
abstract class BasePayViewModel : BaseViewModel() {

    /** The pay password was wrong: the page offers to retry or to reset it. */
    val livePasswordError = Live<Boolean>()

    /** Same event as livePasswordError. */
    val liveRetryPassword: Live<Boolean>
        get() = livePasswordError

    /** No pay password is set yet: the page opens the screen that sets one. */
    val liveSetPayPassword = Live<Boolean>()

    /** The OTC password must be set again. */
    val liveResetOtcPassword = Live<Boolean>()

    /** A pay error with the backend's message, e.g. a balance too low. */
    val livePayError = Live<String>()

    /** Same event as livePayError. */
    val liveErrorMessage: Live<String>
        get() = livePayError

    /** Same as the page's toast event. */
    val liveMessage: Live<String>
        get() = toastEvent

    /** The payee is not a friend. */
    val liveFriendState = Live<Boolean>()

    /** Asks the page to show its pay password dialog. */
    val livePayDialog = Live<Boolean>()

    /**
     * Like every getter below, this returns the existing Live object and never makes a new one per
     * call.
     */
    fun passwordErrorEvent(): Live<Boolean> = livePasswordError

    fun noPayPwdEvent(): Live<Boolean> = liveSetPayPassword

    /**
     * Returns livePayError, so it carries every pay error message, not only balance errors.
     */
    fun balanceErrorEvent(): Live<String> = livePayError

    fun friendStateEvent(): Live<Boolean> = liveFriendState

    fun payDialogEvent(): Live<Boolean> = livePayDialog
}
