package lxtx.im.model.groupChat

import vector.model.Group

/** Friends offered for a new group under one initial letter (title). */
class CreateGroup : Group<CreateGroupList>()
