package lxtx.im.model.setting

/** The sample photos row. */
class AuthenticateSample : Authenticate(InfoType.SAMPLE)
