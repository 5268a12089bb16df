/*
 * A province as an IBankAddressInfo: code and name map to its own fields, and contains matches a
 * search key against either one.
 */
package bankcard.impl.model

class BankProvinceInfo : IBankAddressInfo {
    var provinceCode: String? = null
    var provinceName: String? = null

    override val code: String?
        get() = provinceCode

    override val name: String?
        get() = provinceName

    override fun contains(key: CharSequence): Boolean {
        // A null field counts as no match, and the search is case-sensitive.
        return (provinceName?.contains(key) ?: false) || (provinceCode?.contains(key) ?: false)
    }
}
