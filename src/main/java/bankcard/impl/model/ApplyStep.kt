package bankcard.impl.model

/**
 * A step of the card application form; type is the step number the submit call sends.
 */
enum class ApplyStep(val type: Int) {
    /** Name, phone and the SMS code. */
    BASE(1),

    /** Email, birth, address and the card fee. */
    DETAIL(2)
}
