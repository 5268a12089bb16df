package lxtx.im.model.setting

class AuthenticateText
