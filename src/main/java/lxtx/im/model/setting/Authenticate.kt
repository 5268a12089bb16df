package lxtx.im.model.setting

class Authenticate
