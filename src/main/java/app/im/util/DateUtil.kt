/*
 * Turns epoch-millisecond timestamps and durations into display strings for lists, chats and
 * media. Day labels come from whole-day division of the millisecond value, so day boundaries fall
 * at UTC midnight. Localized text comes from string resources through Res.getString2. getChatDesc
 * also calls the private getYearMillis, which reuses one lazily created Calendar.
 */
package app.im.util

import lxtx.im.app.R
import lib.chat.model.Time
import vector.util.Res
import vector.util.TimeFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object DateUtil {

    /**
     * A null time counts as now and yields TODAY; a time later than now gives a negative
     * difference and falls to ORIGIN.
     */
    fun getType(time: Long?): DayLabel {
        val oneDayTimestamp = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        val old = time ?: now
        val nowDay = now / oneDayTimestamp
        val oldDay = old / oneDayTimestamp
        val dayDiff = nowDay - oldDay
        return when (dayDiff) {
            0L -> DayLabel.TODAY
            1L -> DayLabel.YESTERDAY
            else -> DayLabel.ORIGIN
        }
    }

    fun formatTime(time: Long): String {
        // Uses the device clock through getType, so a time on the previous UTC day shows the
        // yesterday string instead of a clock time.
        return when (getType(time)) {
            DayLabel.TODAY -> { TimeFormat.format(time,"HH:mm") }
            DayLabel.YESTERDAY -> { Res.getString2(R.string.yesterday) }
            DayLabel.ORIGIN -> { TimeFormat.format(time,"yyyy-MM-dd") }
        }
    }

    fun getChatDesc(time: Long?): String {
        if (time == null) {
            return Res.getString2(R.string.today)
        }
        val oneDayTimestamp = TimeUnit.DAYS.toMillis(1)
        // Compared against Time.getServiceTime(), while getType and getDesc use
        // System.currentTimeMillis().
        val now = Time.getServiceTime()
        val nowDay = now / oneDayTimestamp
        val oldDay = time / oneDayTimestamp
        val dayDiff = nowDay - oldDay
        return when {
            dayDiff == 0L -> Res.getString2(R.string.today)
            dayDiff == 1L -> Res.getString2(R.string.yesterday)
            else -> {
                // Year buckets divide epoch milliseconds by the length of the current year (365 or
                // 366 days); equal buckets drop the year from the output.
                val oneYearTimestamp = getYearMillis(now)
                val nowYear = now / oneYearTimestamp
                val oldYear = time / oneYearTimestamp
                val yearDiff = nowYear - oldYear
                if (yearDiff == 0L) {
                    TimeFormat.format(time,"MM-dd")
                } else {
                    TimeFormat.format(time,"yyyy-MM-dd")
                }
            }
        }
    }

    fun getDesc(time: Long): String {
        val now = System.currentTimeMillis()
        val delta = now - time
        // Branches are checked in ascending order, so each covers the span up to its bound: a
        // delta of 90 seconds gives time_min_one, 45 minutes gives 45 in time_min, and 20 days
        // gives 20 / 7 = 2 in time_week; a future time gives a negative delta and time_now.
        return when {
            delta < TimeUnit.SECONDS.toMillis(3) -> Res.getString2(R.string.time_now)
            delta < TimeUnit.MINUTES.toMillis(1) -> String.format(Res.getString2(R.string.time_second), delta / TimeUnit.SECONDS.toMillis(1))
            delta < TimeUnit.MINUTES.toMillis(2) -> Res.getString2(R.string.time_min_one)
            delta < TimeUnit.HOURS.toMillis(1) -> String.format(Res.getString2(R.string.time_min), delta / TimeUnit.MINUTES.toMillis(1))
            delta < TimeUnit.HOURS.toMillis(2) -> Res.getString2(R.string.time_hour_one)
            delta < TimeUnit.DAYS.toMillis(1) -> String.format(Res.getString2(R.string.time_hour), delta / TimeUnit.HOURS.toMillis(1))
            delta < TimeUnit.DAYS.toMillis(2) -> Res.getString2(R.string.time_yesterday)
            delta < TimeUnit.DAYS.toMillis(7) -> String.format(Res.getString2(R.string.time_day), delta / TimeUnit.DAYS.toMillis(1))
            delta < TimeUnit.DAYS.toMillis(14) -> Res.getString2(R.string.time_last_week)
            delta < TimeUnit.DAYS.toMillis(30) -> String.format(Res.getString2(R.string.time_week), delta / TimeUnit.DAYS.toMillis(7))
            delta < TimeUnit.DAYS.toMillis(60) -> Res.getString2(R.string.time_last_month)
            delta < TimeUnit.DAYS.toMillis(365) -> String.format(Res.getString2(R.string.time_month), delta / TimeUnit.DAYS.toMillis(30))
            delta < TimeUnit.DAYS.toMillis(365*2) -> Res.getString2(R.string.time_last_year)
            else -> String.format(Res.getString2(R.string.time_year), delta / TimeUnit.DAYS.toMillis(365))
        }
    }

    /**
     * Counts are truncated; exactly one minute fails the strict > test and yields 60 in the
     * seconds string, while exactly one hour yields 1 in the hours string.
     */
    fun getTimeDif(time: Long) = when {
        time >= TimeUnit.HOURS.toMillis(1) -> String.format(Res.getString2(R.string.wallet_time_hours), time / TimeUnit.HOURS.toMillis(1))
        time > TimeUnit.MINUTES.toMillis(1) -> String.format(Res.getString2(R.string.wallet_time_minute), time / TimeUnit.MINUTES.toMillis(1))
        else -> String.format(Res.getString2(R.string.wallet_time_second), time / TimeUnit.SECONDS.toMillis(1))
    }

    fun formatTimestamp(time: Int) = when {
        time < TimeUnit.MINUTES.toMillis(1) -> "${time / 1000}s"
        // Fields are not zero-padded, so 65000 ms gives "1:5", and from one hour on 3725000 ms
        // gives "1:2:5".
        time < TimeUnit.HOURS.toMillis(1) -> "${time / 1000 / 60}:${(time / 1000) % 60}"
        time >= TimeUnit.HOURS.toMillis(1) -> "${time / (3600 * 1000)}:${(time / 1000) % 3600 / 60}:${(time / 1000) % (60 * 60) % 60}"
        else -> ""
    }

    /** A media length in milliseconds as m:ss (h:mm:ss from an hour), e.g. 65000 gives "1:05". */
    fun formatDuration(ms: Int): String {
        val s = ms / 1000
        return if (s >= 3600) String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format("%d:%02d", s / 60, s % 60)
    }

    // Length in milliseconds of the year containing the given time, counting leap years
    private fun getYearMillis(ms: Long): Long {
        calendar.time = Date(ms)
        val year = calendar.get(Calendar.YEAR)
        // A century year is a leap year only when divisible by 400, and any other year is a leap
        // year when divisible by 4.
        val day = if (year % 100 == 0) year % 400 == 0 else year % 4 == 0
        return TimeUnit.DAYS.toMillis((if (day) 366 else 365).toLong())
    }

    /**
     * Created on first use and reused by every getYearMillis call, which overwrites its time.
     */
    private val calendar by lazy { Calendar.getInstance() }
}
