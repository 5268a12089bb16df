package lxtx.im.design.viewModel.contacts

import lxtx.im.model.Contacts
import lxtx.im.model.MobileContactFriend
import vector.model.Group

/**
 * A number of the address book; user is the account registered with it, or null.
 */
class MobileContactItem(val phone: MobileContactFriend, val user: Contacts?)

/**
 * The phone contacts that use the app, or those to invite (registered is false).
 */
class MobileContactGroup(val registered: Boolean) : Group<MobileContactItem>()
