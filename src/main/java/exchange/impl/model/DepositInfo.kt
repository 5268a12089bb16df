/*
 * Holds the deposit options for a merchant application.
 */
package exchange.impl.model

import com.google.gson.annotations.SerializedName

/**
 * The deposits on offer, the one picked by default, and whether an invite code must go with the
 * application.
 */
class DepositInfo {
    var depositList: List<Deposit>? = null
    var defaultId: String? = null

    /**
     * The JSON name inviteState is read into the number inviteFlag.
     */
    @SerializedName("inviteState")
    var inviteFlag = 0

    /**
     * Only 1 counts as true; any other number reads as false.
     */
    fun inviteState(): Boolean = inviteFlag == 1
}
