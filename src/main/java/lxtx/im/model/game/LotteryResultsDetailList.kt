/*
 * Gson model of one draw. Fields marked Transient are skipped by Gson and set only on the client,
 * while the private pointFlag is still filled from the JSON key thunderPointFlag.
 */
package lxtx.im.model.game

import com.google.gson.annotations.SerializedName

/** One draw of a player in the lottery results. */
class LotteryResultsDetailList {
    var win = false
    /** 点数 */
    var sum = ""
    var niu = ""
    var amount = ""
    var winAmount = ""
    /** 免点奖励金额 */
    var rewardAmount = ""
    /** Background follows the group's win state (cow game); null counts as false. */
    @Transient
    var winBackGround: Boolean? = null
    @Transient
    var dataType = 0
    @Transient
    var dividerType = 0

    /** 是否中雷 */
    @SerializedName("thunderPointFlag")
    private var pointFlag = false
    @Transient
    private var lastChild = false

    /**
     * Read-only view of pointFlag; setThunderPointFlag is the only way to change it from outside.
     */
    val thunderPointFlag: Boolean
        get() = pointFlag

    fun setThunderPointFlag(flag: Boolean) {
        pointFlag = flag
    }

    fun setLastChild(lastChild: Boolean) {
        this.lastChild = lastChild
    }
}
