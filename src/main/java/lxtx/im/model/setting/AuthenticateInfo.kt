package lxtx.im.model.setting

class AuthenticateInfo
