/*
 * Two Serializable holders: GroupJoinWay pairs a group with its rule, and GroupVerifyInfo
 * describes the rule, whose question, answer and payment fields matter only for the types that use
 * them.
 */
package lxtx.im.model.groupChat

import java.io.Serializable

/** How people join a group; a null [verifyInfo] means freely. */
class GroupJoinWay : Serializable {
    var groupId: String = ""
    var verifyInfo: GroupVerifyInfo? = null
}

/**
 * type: 0 nobody may join, 1 freely, 2 with a reason, 3 a manager verifies the answer to [question],
 * 4 the right [answer] to [question], 5 by paying [payAmount] of [payCoinId].
 */
class GroupVerifyInfo : Serializable {
    /**
     * Defaults to 1, the free-join type.
     */
    var type: Int = 1
    var question: String? = null
    var answer: String? = null
    var payCoinId: String? = null
    var payCoinName: String? = null
    var payAmount: String? = null
}
