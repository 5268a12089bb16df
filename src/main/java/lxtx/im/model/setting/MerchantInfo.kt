/*
 * Holds the verification data as it was submitted. By default the status is 1 (not submitted), the
 * document is an ID card, gender is 0 and the text fields are empty. Each of the three certificate
 * fields is read relative to imageUrlPrefix.
 */
package lxtx.im.model.setting

/**
 * The submitted identity of the current user. certificateStatus 1 not submitted, 2 waiting, 3
 * passed, 4 refused; certificateType 0 is an ID card, otherwise a passport; gender 1 male.
 * The certificate images are paths below imageUrlPrefix.
 */
class MerchantInfo {
    var certificateStatus = 1
    var certificateType = 0
    var lastName = ""
    var firstName = ""
    var certificateNo = ""
    var gender = 0
    var countryName = ""
    var countryCode = ""
    var imageUrlPrefix = ""
    var certificateFront = ""
    var certificateBack = ""
    var certificateSignature = ""
}
