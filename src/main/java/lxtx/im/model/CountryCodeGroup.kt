package lxtx.im.model

import lib.chat.model.CountryCode
import vector.model.Group

/** Countries or regions under one initial letter (title) of the country code list. */
class CountryCodeGroup : Group<CountryCode>()
