/*
 * Four rows, each tied to a locale code. setViews marks the stored language and makes every other
 * row start a server change. The tapped code waits in chosen until liveChangeSuccess reports true.
 * It is then stored in SpApp, applied to the application context, and the task is restarted from
 * the main screen.
 */
package lxtx.im.design.ui.activity.setting

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import app.im.util.LanguageUtil
import app.im.util.NavBarUtil
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.sp.SpApp
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.viewModel.set.LanguageViewModel
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * Choosing the app language: the choice is sent to the server first, and only on success saved
 * locally and applied by restarting the main screen.
 */
class LanguageActivity : BaseActivity<LanguageViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_language

    private val tvZhCn: TextView by bindView(R.id.language_tv_zh_cn)
    private val tvZhTw: TextView by bindView(R.id.language_tv_zh_tw)
    private val tvEn: TextView by bindView(R.id.language_tv_en)
    private val tvTh: TextView by bindView(R.id.language_tv_th)

    /** The language tapped last, saved once the server accepts it. */
    private var chosen = ""

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.me_multi_language)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Values as LanguageUtil reads them back from SpApp.
        val rows = linkedMapOf(tvZhCn to "zh_CN", tvZhTw to "zh_TW", tvEn to "en_US", tvTh to "th_TH")
        val current = SpApp.getLanguage()
        for ((view, language) in rows) {
            // If the stored value matches none of the four codes, no row is marked.
            view.isSelected = language == current
            view.setOnClick {
                // Tapping the current language sends nothing.
                if (language != SpApp.getLanguage()) {
                    // Recorded before the request so the success handler saves the code that was
                    // sent. A second tap before the answer arrives overwrites it.
                    chosen = language
                    viewModel.changeLanguage(language).withLoading(this)
                }
            }
        }
        viewModel.liveChangeSuccess.observe(this) { success ->
            if (success == true) {
                SpApp.saveLanguage(chosen)
                LanguageUtil.applyLanguage(applicationContext)
                // Every open screen is recreated in the new language.
                startActivity(Intent(this, MainActivity::class.java).apply {
                    // NEW_TASK together with CLEAR_TASK ends every activity of the task before
                    // MainActivity starts.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
            }
        }
    }
}
