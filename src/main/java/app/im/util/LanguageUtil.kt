/*
 * Applies the language saved in SpApp to a Context's resources. setMultiLanguage and the public
 * applyLanguage both read the saved value and send it through getLocale, which resolves it to a
 * Locale and writes the resolved language_country code back to SpApp. Newer API levels go through
 * setLocale, and older ones also push the configuration with updateConfiguration.
 */
package app.im.util

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.support.annotation.RequiresApi
import android.text.TextUtils
import lib.chat.sp.SpApp
import java.util.Locale

object LanguageUtil {
    private const val languageThai = "th"
    private const val countryThai = "TH"
    private const val languageKhmer = "km"
    private const val countryKhmer = "KH"

    /**
     * A null context is returned as is, and getLocale is not reached, so nothing is written back.
     */
    fun setMultiLanguage(context: Context?): Context? {
        val language = SpApp.getLanguage()
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createConfigurationResources(context, language)
            } else {
                applyLanguage(context, language)
            }
        }
        return context
    }

    /** Applies the saved language to the resources of context. */
    fun applyLanguage(context: Context) = applyLanguage(context, SpApp.getLanguage())

    private fun applyLanguage(context: Context, language: String) {
        val resources = context.resources
        val configuration = resources.configuration
        val locale = getLocale(language)
        // On API 24 and later only the Configuration object's locale is set here, while
        // updateConfiguration runs only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun createConfigurationResources(context: Context, language: String): Context? {
        // Returns null if resources or configuration is missing. Otherwise it updates the
        // resources in place and also returns a context built from the same configuration.
        val resources = context.resources ?: return null
        val configuration = resources.configuration ?: return null
        configuration.setLocale(getLocale(language))
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }

    /**
     * An empty saved value falls back to the system's first preferred locale. Any code other than
     * the three listed, such as "en_GB", maps to Locale.US.
     */
    private fun getLocale(language: String): Locale {
        val locale: Locale
        if (TextUtils.isEmpty(language)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList.getDefault()
                locale = localeList.get(0)
            } else {
                locale = Locale.getDefault()
            }
        } else {
            locale = when (language) {
                "zh_CN" -> Locale.CHINA
                "zh_TW" -> Locale.TRADITIONAL_CHINESE
                "th_TH" -> Locale(languageThai, countryThai)
                else -> Locale.US
            }
        }
        // Writes back the resolved Locale as language_country, so Locale.CHINA is stored as
        // "zh_CN". This also persists the system locale when nothing was saved, so later calls
        // take the explicit branch.
        val tempLanguage = locale.language + "_" + locale.country
        SpApp.saveLanguage(tempLanguage)
        return locale
    }
}
