/*
 * Flat holder shared by all apply steps, grouped by blank lines: the chosen card, base info,
 * detail and address, branch booking, then fee and payment.
 */
package bankcard.impl.model

/**
 * The values entered over all apply steps. ApplyViewModel keeps it as JSON between visits, so
 * every field is nullable and renaming one drops what was stored under the old name.
 */
class ApplyStepInfo {
    var account: String? = null

    var cardId: String? = null
    var cardName: String? = null
    var cardType: String? = null

    var name: String? = null
    var familyNameEn: String? = null
    var nameEn: String? = null
    /** The shown country of the phone number; countryPhone holds its code. */
    var countryPhoneText: String? = null
    /**
     * The value submit sends as countryPhone; countryPhoneText is only shown.
     */
    var countryPhone: String? = null
    var phone: String? = null
    var sms: String? = null
    var idCard: String? = null

    var email: String? = null
    var birthday: String? = null
    var countryBirth: String? = null
    /**
     * countryBirthCode, countryAddressCode and provinceCode sit next to their shown names, the
     * same way countryPhone sits next to countryPhoneText.
     */
    var countryBirthCode: String? = null
    var sex: String? = null
    var passport: String? = null
    var countryAddress: String? = null
    var countryAddressCode: String? = null
    var province: String? = null
    var provinceCode: String? = null
    var city: String? = null
    var district: String? = null
    var address: String? = null
    var postCode: String? = null

    var branch: String? = null
    var appointmentTime: String? = null
    var remark: String? = null

    var fee: String? = null
    var feeUnit: String? = null
    var payPassword: String? = null
}
