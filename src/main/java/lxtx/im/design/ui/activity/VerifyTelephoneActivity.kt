package lxtx.im.design.ui.activity

import lxtx.im.design.ui.activity.wallet.FindPayPwdActivity

/**
 * Without a pay password the user verifies the phone number first, then sets one: the pay
 * password reset's screen does both.
 */
typealias VerifyTelephoneActivity = FindPayPwdActivity
