package lxtx.im.model.setting

class AuthenticateSelect
