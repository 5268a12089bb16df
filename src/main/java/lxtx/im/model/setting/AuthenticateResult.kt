package lxtx.im.model.setting

class AuthenticateResult
