package lxtx.im.model.setting

class AuthenticateButton
