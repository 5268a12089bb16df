package lxtx.im.model.yuebao

class InvitationInfo
