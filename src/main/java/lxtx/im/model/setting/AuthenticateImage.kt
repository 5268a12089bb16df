/*
 * Photo upload row. Its text fields start empty, size and resId start at zero, and local starts
 * false, so result follows prefix and netUrl until local is set.
 */
package lxtx.im.model.setting

/**
 * A photo to upload. resId is the placeholder drawable. result is the photo shown: a local path
 * when local, otherwise prefix + netUrl of an earlier upload.
 */
class AuthenticateImage : Authenticate(InfoType.IMAGE) {
    var hint = ""
    var imageHint = ""
    /** Text size of imageHint in pixels. */
    var size = 0f
    var resId = 0
    var local = false
    var prefix = ""
    var netUrl = ""
}
