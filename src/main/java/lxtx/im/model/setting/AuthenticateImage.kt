package lxtx.im.model.setting

class AuthenticateImage
