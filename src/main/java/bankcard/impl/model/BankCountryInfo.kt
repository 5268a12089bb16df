/*
 * Country record exposed through IBankAddressInfo, whose code and name map onto countryCode and
 * countryName.
 */
package bankcard.impl.model

class BankCountryInfo: IBankAddressInfo{
    var countryId: String? = null
    var countryCode: String? = null
    var countryName: String? = null

    override val code: String?
        get() = countryCode

    override val name: String?
        get() = countryName

    /**
     * Matches when the key occurs in the name or the code; a null field counts as no match, so
     * both null gives false.
     */
    override fun contains(key: CharSequence): Boolean {
        return (countryName?.contains(key)?:false) || (countryCode?.contains(key)?:false)
    }
}
