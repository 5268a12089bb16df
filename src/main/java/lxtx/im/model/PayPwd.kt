/*
 * Plain holder; exist stays false unless the reply sets it.
 */
package lxtx.im.model

/** Reply to the check whether the user has set a payment password. */
class PayPwd {
    var exist = false
}
