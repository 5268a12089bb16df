/*
 * Turns Chinese text into pinyin using pinyin4j: getFirstEnChar gives an uppercase index letter,
 * getEn gives the whole string in lowercase pinyin without tones. Characters whose code falls
 * outside RANGE_MIN..RANGE_MAX skip pinyin lookup. Also holds small helpers for joining with a
 * space and for formatting a number string to two decimals, rounded down.
 */
package lib.chat.ext

import logging.log
import java.math.RoundingMode
import java.text.DecimalFormat
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * 编码范围
 */
private const val RANGE_MIN = 19968
private const val RANGE_MAX = 171941
internal inline fun String.plusSpace(content: String): String {
    return "$this $content"
}

/**
 * 获取拼音首字母
 */
val String.getFirstEnChar: Char
    get() {
        if (isNotEmpty()) {
            val char = this[0]
            val format = HanyuPinyinOutputFormat()
            format.caseType = HanyuPinyinCaseType.UPPERCASE
            format.toneType = HanyuPinyinToneType.WITHOUT_TONE

            // Out-of-range characters give their uppercase letter if they are ASCII letters, so
            // "abc" gives 'A' and "1x" gives '#'.
            if (char.code < RANGE_MIN || char.code > RANGE_MAX) {
                return if (char.toString().matches(Regex("[A-Z]")) || char.toString().matches(Regex("[a-z]"))) {
                    char.uppercaseChar()
                } else {
                    '#'
                }
            }
            // Takes the first character of the first reading. Any exception, such as one from a
            // missing or empty result, falls back to '#'.
            try {
                return PinyinHelper.toHanyuPinyinStringArray(char, format)[0][0]
            } catch (e: Exception) {
                e.printStackTrace()
                return '#'
            }
        }
        return '#'
    }

/**
 * 获取英文名称
 */
val String.getEn: String
    get() {
        val format = HanyuPinyinOutputFormat()
        format.caseType = HanyuPinyinCaseType.LOWERCASE
        format.toneType = HanyuPinyinToneType.WITHOUT_TONE

        // Trimmed first, so blank input returns an empty string.
        val nameChar = this.trim().toCharArray()
        if (nameChar.isEmpty()) {
            return ""
        }
        try {
            val sb = StringBuffer()
            for (char in nameChar) {
                // Out-of-range characters are copied unchanged. In-range ones become their first
                // reading, joined with no separator. A character with a null or empty result is
                // dropped.
                if (char.code < RANGE_MIN || char.code > RANGE_MAX) {
                    sb.append(char)
                } else {
                    val arr = PinyinHelper.toHanyuPinyinStringArray(char, format)
                    if (!arr.isNullOrEmpty()) {
                        sb.append(arr[0])
                    }
                }
            }
            return sb.toString()
        } catch (e: Exception) {
            e.log()
        }
        return ""
    }

inline fun String.decimalFormatDigits2Floor(): String {
    // Treats these empty or zero-only inputs as zero. Any other non-numeric text makes
    // toBigDecimal throw.
    if (isEmpty() || this == "0" || this == "0." || this == ".") {
        return "0.00"
    }
    val format = DecimalFormat("##0.00")
    // 设置舍去方式为向下取整
    format.roundingMode = RoundingMode.FLOOR
    return format.format(this.toBigDecimal().toDouble())
}
