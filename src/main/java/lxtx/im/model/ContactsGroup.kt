package lxtx.im.model

import vector.model.Group

/** Contacts under one initial letter (title) of a contact list. */
class ContactsGroup : Group<Contacts>()
