package bankcard.impl.constant

/**
 * Outcomes of a card application (ApplyHistory.status) that need the user to act.
 */
enum class Error(val code: String) {
    /** Rejected: the user applies again. */
    NO_PASS("3")
}
