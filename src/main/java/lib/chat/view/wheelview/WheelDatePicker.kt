/*
 * Three WheelPickers sit side by side, share the width equally and are tied together by
 * updateDays. Whenever the year or the month changes, by code or by the user, the day wheel is
 * refilled with that month's days. The year wheel holds a fixed window of 101 years around the
 * current year. Positions map to values by offset: the year is firstYear plus the position, and
 * the month and day are the position plus 1.
 */
package lib.chat.view.wheelview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Calendar
import java.util.Date

/**
 * Date picker made of three wheels: year, month and day. The day wheel always holds the days of
 * the chosen month, so the picked date is valid. Months and days are 1-based.
 */
class WheelDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can style each wheel; the shared properties below set all three at once.
     */
    val wheelYearPicker = WheelPicker(context)
    val wheelMonthPicker = WheelPicker(context)
    val wheelDayPicker = WheelPicker(context)

    /**
     * The window is read once at construction. With current year Y, the wheel runs from Y-50 to
     * Y+50, which is 101 rows.
     */
    private val firstYear: Int = Calendar.getInstance().get(Calendar.YEAR) - YEAR_SPAN
    private val lastYear: Int = firstYear + 2 * YEAR_SPAN

    private val pickers = listOf(wheelYearPicker, wheelMonthPicker, wheelDayPicker)

    /**
     * Getters report the year wheel only; setters write all three wheels.
     */
    var curved: Boolean
        get() = wheelYearPicker.curved
        set(value) = pickers.forEach { it.curved = value }

    var cyclic: Boolean
        get() = wheelYearPicker.cyclic
        set(value) = pickers.forEach { it.cyclic = value }

    var atmospheric: Boolean
        get() = wheelYearPicker.atmospheric
        set(value) = pickers.forEach { it.atmospheric = value }

    var indicatorSize: Int
        get() = wheelYearPicker.indicatorSize
        set(value) = pickers.forEach { it.indicatorSize = value }

    var indicatorColor: Int
        get() = wheelYearPicker.indicatorColor
        set(value) = pickers.forEach { it.indicatorColor = value }

    fun setIndicator(show: Boolean) = pickers.forEach { it.indicator = show }

    /** A year outside the wheel's range is brought to its nearest end. */
    var selectedYear: Int
        get() = firstYear + wheelYearPicker.selectedPosition
        set(value) {
            // For example, Y+70 is clamped to Y+50, which is row 100. The day list is refreshed
            // directly here, because setSelected does not call onItemSelected.
            wheelYearPicker.setSelected(value.coerceIn(firstYear, lastYear) - firstYear)
            updateDays()
        }

    var selectedMonth: Int
        get() = wheelMonthPicker.selectedPosition + 1
        set(value) {
            // Clamped to 1..12 and stored as row month-1, which then drives a day refresh.
            wheelMonthPicker.setSelected(value.coerceIn(1, 12) - 1)
            updateDays()
        }

    var selectedDay: Int
        get() = wheelDayPicker.selectedPosition + 1
        set(value) {
            // Clamped against the current month, so 31 in a 30-day month selects day 30. No other
            // wheel changes.
            wheelDayPicker.setSelected(value.coerceIn(1, daysInMonth()) - 1)
        }

    /** The picked date at midnight, local time. */
    val currentDate: Date
        get() = Calendar.getInstance().apply {
            // clear drops the time fields, so set leaves the time at midnight. Calendar months are
            // 0-based, hence the -1.
            clear()
            set(selectedYear, selectedMonth - 1, selectedDay)
        }.time

    /**
     * Uses day 1 so the date is valid for any month. For example, month 2 of a leap year gives 29.
     */
    private fun daysInMonth(): Int = Calendar.getInstance().apply {
        clear()
        set(selectedYear, selectedMonth - 1, 1)
    }.getActualMaximum(Calendar.DAY_OF_MONTH)

    // setData keeps the day when the month still has it, else moves to the last day
    private fun updateDays() {
        // Reads both wheels' current rows, so it must run after they hold their new selection.
        wheelDayPicker.setData((1..daysInMonth()).map { it.toString() })
    }

    // Runs after the property declarations above, since it sets the selected date through them.
    init {
        orientation = HORIZONTAL
        val today = Calendar.getInstance()
        wheelYearPicker.setData((firstYear..lastYear).map { it.toString() })
        wheelMonthPicker.setData((1..12).map { it.toString() })
        for (picker in pickers) {
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Only user scrolls reach these callbacks. Changes made in code go through the setters,
        // which refresh the days themselves.
        wheelYearPicker.onItemSelected = { updateDays() }
        wheelMonthPicker.onItemSelected = { updateDays() }
        // Year and month are set first, so the day list fits today's month before the day itself
        // is set.
        selectedYear = today.get(Calendar.YEAR)
        selectedMonth = today.get(Calendar.MONTH) + 1
        selectedDay = today.get(Calendar.DAY_OF_MONTH)
    }

    companion object {
        private const val YEAR_SPAN = 50
    }
}
