package lxtx.im.model

/** Reply to a successful registration; the app goes on to fill in the profile. */
class Register {
    /** The new account's login, for the requests made before it logs in. */
    var userToken = ""
}
