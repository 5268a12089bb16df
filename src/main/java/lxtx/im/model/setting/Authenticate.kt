/*
 * Base of every row in the verification form. Each subclass fixes type through its constructor,
 * and related and result start null.
 */
package lxtx.im.model.setting

/**
 * A row of the identity verification form. related is the row's key (see AuthenticateRepo) and
 * result what the user entered or picked; rows without a key take no input.
 */
abstract class Authenticate(val type: InfoType) {
    var related: Any? = null
    var result: String? = null
}
