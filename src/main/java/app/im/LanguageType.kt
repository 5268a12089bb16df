/*
 * Locale strings, a language and a country joined by an underscore.
 */
package app.im

object LanguageType {
    const val CHINESE = "zh_CN"
    /**
     * 台湾繁体
     */
    const val CHINESE_TM = "zh_TW"
    const val THAI = "th_TH"
    const val KHMER = "km_KH"
    const val ENGLISH = "en_US"
}
