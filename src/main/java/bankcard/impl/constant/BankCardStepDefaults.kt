/*
 * Gives the step strings: defaultStep before any step is sent, and submitted once the detail step
 * is in.
 */
package bankcard.impl.constant

import bankcard.impl.model.ApplyStep

/**
 * Values of BankCardInfo.step: the type of the last apply step sent, "0" before the first. The
 * application is submitted once its detail step is in.
 */
object BankCardStepDefaults {
    val steps = Steps

    fun defaultStep(): String = "0"

    object Steps {
        /**
         * ApplyStep.DETAIL's type as text; ApplyActivity returns this value when the last step is
         * done.
         */
        fun submitted(): String = ApplyStep.DETAIL.type.toString()
    }
}
