package lxtx.im.model.setting

class AuthenticateState
