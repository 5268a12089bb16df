package lxtx.im.model.setting

class ResultType
