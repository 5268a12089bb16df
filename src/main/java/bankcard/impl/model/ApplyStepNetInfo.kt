/*
 * Maps the step endpoint's reply. Unlike ApplyStepInfo, the address sits in the nested Area, and
 * the appointment is split into date and time.
 */
package bankcard.impl.model

/**
 * The application as the server holds it. cardInfo and cardInfoList are not sent: ApplyRepo fills
 * them from the list of cards.
 */
class ApplyStepNetInfo {
    var userCardId: String? = null
    var name: String? = null
    var idCard: String? = null
    var phone: String? = null
    var areaCode: String? = null
    var area: Area? = null
    var branch: String? = null
    var date: String? = null
    var time: String? = null
    var remark: String? = null
    /** The fee of the application and its coin. */
    var fee: String? = null
    var feeUnit: String? = null

    var cardInfo: ApplyCardInfo? = null
    var cardInfoList: List<ApplyCardInfo>? = null

    /**
     * Nested address of the application, each part nullable.
     */
    class Area {
        var province: String? = null
        var city: String? = null
        var district: String? = null
    }
}
