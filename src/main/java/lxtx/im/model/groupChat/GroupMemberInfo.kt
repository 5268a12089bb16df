package lxtx.im.model.groupChat

import vector.model.Group

/** Group members under one initial letter (title). */
class GroupMemberInfo : Group<MemberInfo>()
