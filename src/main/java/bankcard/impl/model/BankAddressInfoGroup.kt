/*
 * A Group subclass that adds the letter shown as the group header; the letter is '#' until set.
 */
package bankcard.impl.model

import vector.model.Group

/**
 * The countries or provinces under one initial letter.
 */
class BankAddressInfoGroup : Group<IBankAddressInfo>() {
    var initial: Char = '#'
}
