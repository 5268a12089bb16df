/*
 * Maps the first character of a string to an upper-case index letter. Latin letters are
 * upper-cased, and characters inside the numeric range are looked up through pinyin4j. Anything
 * else, including an empty string, gives '#'.
 */
package app.im.util

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.PinyinHelper

/**
 * Gets the first pinyin letter of a Chinese character, or the upper-case form of an English letter.
 */
object CharacterParser {


    /**
     * 获取字符串首字的拼音首字母。
     *
     * @param chines 汉字
     * @return 拼音首字母，无法识别时返回 '#'
     */
    fun getFirstPinYinChar(chines: String): Char {
        var pinyinChar = '#'
        if (chines.isEmpty()) {
            return pinyinChar
        }

        val ch = chines[0]
        val format = HanyuPinyinOutputFormat().apply {
            caseType = HanyuPinyinCaseType.UPPERCASE
            toneType = HanyuPinyinToneType.WITHOUT_TONE
        }
        // Outside the range, 'b' matches [a-z] and returns 'B', while '1' or '!' keeps the '#'
        // default.
        if (ch.code < RANGE_MIN || ch.code > RANGE_MAX) {
            if (ch.toString().matches("[A-Z]".toRegex()) || ch.toString().matches("[a-z]".toRegex())) {
                return ch.uppercaseChar()
            } else {
                return pinyinChar
            }
        } else {
            try {
                // A character can have several readings, and only the first letter of the first
                // one is used, already upper-case and toneless because of the format. A null
                // result or any exception leaves '#'.
                val pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, format)
                if (pinyins != null) {
                    pinyinChar = pinyins[0][0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return pinyinChar
    }

    private const val RANGE_MIN = 19968
    private const val RANGE_MAX = 171941
}
