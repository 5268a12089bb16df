/*
 * Plain holder of one application record, both fields nullable.
 */
package bankcard.impl.model

/**
 * One past card application.
 */
class ApplyHistory {
    var applyNo: String? = null
    /** Compared with the codes of bankcard.impl.constant.Error. */
    var status: String? = null
}
