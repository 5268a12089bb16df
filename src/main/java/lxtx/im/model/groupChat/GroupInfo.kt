package lxtx.im.model.groupChat

import vector.model.Group

/** The current user's groups under one initial letter (title). */
class GroupInfo : Group<GroupInfoModel>()
