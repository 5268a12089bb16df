package lxtx.im.model

/** A phone number of the address book, looked up to find which ones belong to users. */
class MobileContacts
