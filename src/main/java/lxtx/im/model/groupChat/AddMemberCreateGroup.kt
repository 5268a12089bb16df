package lxtx.im.model.groupChat

import vector.model.Group

/** Friends to add under one initial letter (title). */
class AddMemberCreateGroup : Group<AddMemberGroup>()
