package lxtx.im.model.setting

class AuthenticateInput
