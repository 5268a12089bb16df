/*
 * Wraps a platform DatePickerDialog. show reads the preset fields, the mode and the callback each
 * time it runs, so they must be set before it is called.
 */
package lxtx.im.design.ui.dialog

import android.app.DatePickerDialog
import android.content.Context
import lib.chat.model.Time
import java.util.Calendar

/**
 * Picks the date (or, in month mode, the month) of the gathering records filter. [year], [month]
 * (1 to 12) and [day] preset the picker, 0 meaning today's; the pick goes to [onTimeSelected] as
 * "yyyy-MM-dd", or "yyyy-MM" in month mode. Dates after today cannot be picked.
 */
class GatheringRecordTimeSelectDialog(private val context: Context) {

    var year = 0
    var month = 0
    var day = 0
    var onTimeSelected: ((String) -> Unit)? = null

    private var monthMode = false

    fun setMonthMode(monthMode: Boolean) {
        this.monthMode = monthMode
    }

    fun show() {
        // Today comes from Time.serviceTime instead of the device clock, and the same value caps
        // the picker.
        val today = Calendar.getInstance().apply { timeInMillis = Time.serviceTime }
        val presetYear = if (year > 0) year else today.get(Calendar.YEAR)
        // Calendar months count from 0, so month 3 presets index 2, and the m + 1 in the callback
        // turns it back, giving "-03" for March.
        val presetMonth = if (month > 0) month - 1 else today.get(Calendar.MONTH)
        val presetDay = when {
            // The day is not used in month mode, so it is fixed to 1.
            monthMode -> 1
            day > 0 -> day
            else -> today.get(Calendar.DAY_OF_MONTH)
        }
        val dialog = DatePickerDialog(context, { _, y, m, d ->
            val picked = if (monthMode) "%04d-%02d".format(y, m + 1) else "%04d-%02d-%02d".format(y, m + 1, d)
            onTimeSelected?.invoke(picked)
        }, presetYear, presetMonth, presetDay)
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.show()
    }
}
