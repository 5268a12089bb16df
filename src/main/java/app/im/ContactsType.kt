/*
 * Contact status codes; PASSIVE and STATUS_APPLYING share the value 0.
 */
package app.im

object ContactsType {
    /**
     * 被加
     */
    const val PASSIVE = 0
    /**
     * 申请中
     */
    const val STATUS_APPLYING = 0
    /**
     * 已经通过
     */
    const val STATUS_PASS = 1
}
