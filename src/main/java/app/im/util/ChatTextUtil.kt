/*
 * Builds styled chat text and time separator labels. A name is drawn into a bitmap span, bracketed
 * emoticon tokens that have a known image become bitmap spans, and URLs can optionally be wrapped
 * in link spans. The time methods share one Calendar and a cached current day and year; the first
 * handleTimeSpan call sets that cache, and later calls move it forward. handleLastTime and
 * updateCurDate read that cache and calendar, so their results depend on which time call ran
 * before them.
 */
package app.im.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.IMUrlSpan
import lxtx.im.model.ChatMessage
import chat.im.view.NameSpan
import lib.chat.location.BitmapSpan
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import vector.AppGlobals
import vector.fit.DensityConverter
import vector.util.Res

@SuppressLint("SimpleDateFormat")
object ChatTextUtil
{
    // The last character class leaves out '.', ',', ';', ':', '!' and '?', so punctuation that
    // ends a sentence just after a link stays outside the match.
    private const val URL_REGEX = "(https?|ftp|file://|www.?)[-A-Za-z0-9+&#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]"// url
    // Matches a bracketed token with no brackets inside it. For example, "[smile]" is found in
    // "hi[smile]!", and only "[a]" is found in "[[a]".
    private const val ACCEPT_REGEX = "\\[[^\\[\\]]+?\\]"// [] 表情正则字符串
    // A value of -1 means the cached current date has not been set yet; handleTimeSpan fills it in
    // on its first call.
    private var curDayOfYear = -1
    private var curYear = -1

    fun getNameBitmap(name: String): SpannableString
    {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.textSize = DensityConverter.dp2px(16).toFloat()
        paint.color = Res.getColor(R.color.text_0091ff)
        val rect = Rect()
        paint.getTextBounds(name, 0, name.length, rect)

        // The width is measured with a trailing space to leave a gap after the name. The height
        // comes from the tight glyph bounds.
        val bitmap = Bitmap.createBitmap(
                    paint.measureText(name + " ").toInt(),
                    rect.height(),
                    Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The y value works out to -rect.top, so the baseline sits where the tallest glyph touches
        // the top edge and the descenders reach the bottom edge.
        canvas.drawText(name, rect.left.toFloat(), (rect.height() - rect.bottom).toFloat(), paint)

        val spannableString = SpannableString(name)
        val imageSpan = NameSpan(name, bitmap)
        spannableString.setSpan(imageSpan, 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun getEmotionSb(emotionName: String): SpannableStringBuilder
    {
        val ssb = SpannableStringBuilder()
        val bitmap = EmotionUtils.getEmotionBitmap(emotionName)
        // When no bitmap exists for the name, the elvis return gives back the plain name with no
        // span.
        val span = ImageSpan(AppGlobals.getAppContext(), bitmap ?: return ssb.append(emotionName))
        ssb.append(emotionName).setSpan(span, ssb.length - emotionName.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    // The text itself is never changed; spans are only laid over it. colorId is used only by the
    // link spans, which are added only when process is true, and a link span may overlap an
    // emoticon span.
    fun handleAcceptTextMessage(
                content: String,
         @android.support.annotation.ColorRes colorId: Int = 0,
                process: Boolean = false): SpannableStringBuilder
    {
        val ssb = SpannableStringBuilder(content)
        val emotionPattern = Pattern.compile(ACCEPT_REGEX)
        val emotionMatcher = emotionPattern.matcher(content)
        while (emotionMatcher.find()) {
            val emotionName = emotionMatcher.group()
            if (EmotionUtils.getEmotionBitmap(emotionName) != null) {
                val span = EmotionUtils.getEmotionBitmap(emotionName)?.let { BitmapSpan(it) }
                ssb.setSpan(span, emotionMatcher.start(), emotionMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        if (process) {
            val linkPattern = Pattern.compile(URL_REGEX)
            val linkMatcher = linkPattern.matcher(content)
            while (linkMatcher.find()) {
                val urlStr = linkMatcher.group()
                ssb.setSpan(IMUrlSpan(colorId, urlStr), linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return ssb
    }

    // Returns the separator label shown above next. Tracing with a cached current day of 100 in
    // the current year: last 99 and next 100 gives today; last 98 and next 99 gives yesterday;
    // last 90 and next 95 gives next's month and day; last and next both on 95 give an empty
    // string. When last falls in an earlier year, the result is month-day if next is in the
    // current year, and the full date otherwise.
    fun handleTimeSpan(last: ChatMessage, next: ChatMessage) : String {
        val date1 = Date(last.timestamp)
        calendar.time = date1
        val lastYear = calendar.get(Calendar.YEAR)
        val lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        val date2 = Date(next.timestamp)
        calendar.time = date2
        val nextYear = calendar.get(Calendar.YEAR)
        val nextDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        // First use: take the current date as reference
        if (curDayOfYear == -1) {
            calendar.time = Date()
            curDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            curYear = calendar.get(Calendar.YEAR)
        }
        // This moves the cached day forward when a message falls later than it within the same
        // year, for example when messages arrive after midnight.
        if (nextDayOfYear > curDayOfYear && nextYear == curYear) {
            curDayOfYear = nextDayOfYear
        }
        if (nextYear > curYear) {
            curYear = nextYear
        }
        return if (lastYear == curYear || lastDayOfYear == nextDayOfYear) {
            when {
                (nextYear == curYear && curDayOfYear - lastDayOfYear >= 1 && curDayOfYear == nextDayOfYear)->{
                    Res.getString2(R.string.chat_time_span_today)
                }
                (curDayOfYear - nextDayOfYear >= 1 && nextDayOfYear - lastDayOfYear == 1)->{
                    Res.getString2(R.string.chat_time_span_yesterday)
                }
                (lastYear == curYear && lastDayOfYear != nextDayOfYear)->{
                    formatMD.format(date2)
                }
                else -> {
                    ""
                }
            }
        } else if (curYear == nextYear) {
            formatMD.format(date2)
        } else {
            formatYMD.format(date2)
        }
    }

    // This reads the shared calendar, which holds whatever time the last time call set on it, not
    // the current clock.
    fun updateCurDate()
    {
        curDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
    }

    // Compares against the cached day and year. With a cached day of 100, a message on day 99
    // gives yesterday, day 95 gives month-day, and day 100 gives an empty string; before
    // handleTimeSpan has set the cache, every message gets the full date.
    fun handleLastTime(last: ChatMessage): String
    {
        val date = Date(last.timestamp)
        calendar.time = date
        val lastYear = calendar.get(Calendar.YEAR)
        val lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        return if (lastYear != curYear) {
            formatYMD.format(date)
        }
        else if (curDayOfYear - lastDayOfYear == 1) {
            Res.getString2(R.string.chat_time_span_yesterday)
        }
        else if (curDayOfYear - lastDayOfYear > 1) {
            formatMD.format(date)
        }
        else ""
    }

    // Both formatters are created once and reused, and they use the default locale and time zone.
    private val formatYMD: SimpleDateFormat by lazy {  SimpleDateFormat("yyyy-MM-dd")  }

    private val formatMD: SimpleDateFormat by lazy {  SimpleDateFormat("MM-dd")  }

    // One Calendar is shared by every time method, and each call overwrites its time before
    // reading fields from it.
    private val calendar: Calendar by lazy {  Calendar.getInstance()  }
}
