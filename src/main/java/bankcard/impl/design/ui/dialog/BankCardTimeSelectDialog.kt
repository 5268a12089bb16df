/*
 * Bottom-anchored dialog with a wheel date picker that hands the chosen date to a callback the
 * caller supplies. Callers set the callback with onConfirm, the mode with initMode, and an
 * optional starting year, month and day. setViews then shows or hides the day wheel based on the
 * mode and wires up the confirm and cancel buttons.
 */
package bankcard.impl.design.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.model.TimeModel
import lib.chat.ui.dialog.BaseDialog
import lib.chat.view.wheelview.WheelDatePicker
import vector.ext.bind.viewBinding
import vector.ext.ui.click
import vector.ext.ui.gone
import vector.ext.ui.show
import vector.fit.DensityConverter
import vector.util.Res
import java.util.Date

class BankCardTimeSelectDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.bank_card_dialog_time_select

    private val tvConfirm: TextView by viewBinding(R.id.date_tv_confirm)
    private val tvCancel: TextView by viewBinding(R.id.date_tv_cancel)
    private val datePicker: WheelDatePicker by viewBinding(R.id.wheel_date_picker)

    private var confirm: ((Date) -> Unit)? = null

    /**
     * Read only in setViews, so initMode changes the day wheel only if it is called before
     * setViews runs. Y_M_D shows the day wheel; any other mode hides it.
     */
    private var mode: TimeModel = TimeModel.Y_M_D

    override fun setViews() {
        super.setViews()
        setGravity(Gravity.BOTTOM)

        when (mode) {
            TimeModel.Y_M_D -> {
                datePicker.wheelDayPicker.show()
            }
            else -> {
                datePicker.wheelDayPicker.gone()
            }
        }
        tvConfirm.click {
            // With no callback set, confirm just dismisses the dialog; otherwise the callback gets
            // the picker's current date before dismissal.
            confirm?.invoke(datePicker.currentDate)
            dismissDialog()
        }
        tvCancel.click {
            dismissDialog()
        }

        with(datePicker) {
            curved = true
            cyclic = true
            atmospheric = true
            setIndicator(true)
            indicatorSize = DensityConverter.dp(1)
            indicatorColor = Res.getColor(R.color.divider)
            wheelYearPicker.maximumWidthText = "201888"
            wheelMonthPicker.maximumWidthText = "2018"
            wheelDayPicker.maximumWidthText = "2018"
        }

    }

    fun onConfirm(block: (Date) -> Unit) {
        confirm = block
    }

    fun initMode(mode: TimeModel) {
        this.mode = mode
    }

    fun setYear(year: Int) {
        // Zero means no value and leaves the picker's current year as it is; setMonth and setDay
        // use the same guard.
        if (year == 0) return
        datePicker.selectedYear = year
    }

    fun setMonth(month: Int){
        if (month == 0) return
        datePicker.selectedMonth = month
    }

    fun setDay(day: Int) {
        if (day == 0) return
        datePicker.selectedDay = day
    }

}
