/*
 * Serializable model pairing a certificate status code, which starts as the unverified value, with
 * a nullable list of exchange home entries.
 */
package exchange.export.model

import java.io.Serializable

class ExchangeHomeInfo : Serializable {
    /**
     *  认证状态，
     *  1-未认证;
     *  2-审核中;
     *  3-已认证;
     *  4-审核未通过;
     */
    var certificateStatus: String = UNVERIFIED

    var exchangeList: List<ExchangeHomeListInfo>? = null

    companion object {
        const val UNVERIFIED = "1"
        const val CHECK_PENDING = "2"
        const val AUTHENTICATED = "3"
        const val DENIED = "4"
        /**
         * Code 5 is not among the statuses listed on the field's comment.
         */
        const val DESTRUCTION = "5"
    }
}
