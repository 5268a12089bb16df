package lxtx.im.model

/** Reply to a successful registration; the app goes on to fill in the profile. */
class Register
