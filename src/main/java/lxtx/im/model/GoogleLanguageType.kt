package lxtx.im.model

/**
 * 谷歌翻译 语言
 */
object GoogleLanguageType {
    //英文
    const val EN: String = "en"

    //简体中文
    const val ZH_CN: String = "zh-CN"

    //繁体中文
    const val ZH_TW: String = "zh-TW"

    //高棉语
    const val KHMER: String = "km"

    //泰语
    const val THAI: String = "th"
}
