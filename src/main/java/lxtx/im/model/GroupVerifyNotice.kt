/*
 * Serializable holder of one join request with all text fields defaulting to empty.
 */
package lxtx.im.model

import java.io.Serializable

/** A request to join a group that waits for the manager's verification. */
class GroupVerifyNotice : Serializable {
    var groupVerifyDetailsId: String = ""
    var groupId: String = ""
    var groupName: String = ""
    var groupIconPath: String = ""
    /** The account that asks to join, its name and avatar. */
    var account: String = ""
    var name: String = ""
    var userAvatarUrl: String = ""
    /** The applicant's reason or answer, and the question it answers. */
    var verifyRemark: String = ""
    var question: String = ""
    /** 0 waiting, 1 agreed, 2 refused. */
    var status: Int = 0
    var readFlag: Boolean = false
    /**
     * Creation time as a Long; zero when absent.
     */
    var createTime: Long = 0

    /**
     * Names for the status codes, so comparisons need not use bare 0, 1 and 2.
     */
    companion object {
        const val STATUS_WAITING = 0
        const val STATUS_AGREED = 1
        const val STATUS_REFUSED = 2
    }
}
