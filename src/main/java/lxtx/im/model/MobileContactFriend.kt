/*
 * Plain holder of a number and its name, both empty by default.
 */
package lxtx.im.model

/** One phone number of the device's address book, with its display name. */
class MobileContactFriend {
    var telephone = ""
    var telePhoneName = ""
}
