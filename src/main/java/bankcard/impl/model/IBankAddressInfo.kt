/*
 * Describes an address-picker entry by its code, name and sorting text. pinyin falls back to the
 * name unless an implementation overrides it, and each implementation's contains decides whether a
 * search key matches.
 */
package bankcard.impl.model

import java.io.Serializable

/**
 * A country or province in the address picker; it goes back to the form as a Serializable extra.
 */
interface IBankAddressInfo : Serializable {
    val code: String?
    val name: String?

    /**
     * The text whose first letter sorts the item into its letter group; Chinese names are turned
     * into pinyin by getFirstEnChar.
     */
    val pinyin: String?
        get() = name

    fun contains(key: CharSequence): Boolean
}
