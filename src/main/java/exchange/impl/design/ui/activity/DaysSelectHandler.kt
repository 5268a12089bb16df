/*
 * Closes the picker, then forwards the choice to the activity's view model, with day passed before
 * days.
 */
package exchange.impl.design.ui.activity

import lib.chat.view.ListPickerDialog

internal class DaysSelectHandler(
    private val dialog: ListPickerDialog,
    private val activity: EditExchangeActivity
) {
    fun selectDays(days: String, day: Int) {
        dialog.dismiss()
        activity.viewModel.selectDays(day, days)
    }
}
