package lxtx.im.model.setting

class AuthenticateDivider
