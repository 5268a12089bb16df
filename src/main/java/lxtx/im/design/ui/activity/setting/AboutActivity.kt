/*
 * Shows the About screen: a transparent floating nav bar, a fixed version label, a
 * check-for-update button and a hidden tap area. The check button calls
 * VersionManager.checkVersion. When no newer version with a URL comes back, the button disables
 * itself, and the first successful check also reveals the update date. Five quick taps on the
 * hidden area set DebugLogger.openLog. An Rx timer resets the tap count, and its Disposable is
 * shared between the click handler and onDestroy.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import eth.rx.applySchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import lib.chat.Bus
import lib.chat.ext.addNavBarBackIcon
import lib.chat.model.Time
import lib.chat.net.DebugLogger
import lib.chat.ui.activity.BaseSimpleActivity
import app.live.onFailure
import app.live.onSuccess
import app.live.execute
import app.build.Logger
import lxtx.im.app.R
import lib.chat.ext.showError
import lxtx.im.version.VersionManager
import rx.bus.send
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.showToast
import vector.ext.ui.connect
import vector.ext.ui.visible
import vector.util.TimeUtils

/**
 * description:关于 app
 */
class AboutActivity : BaseSimpleActivity() {

    /**
     * Holds the pending reset timer. Each counted tap disposes it and schedules a new one, and
     * onDestroy disposes whatever is left.
     */
    private var disposable: Disposable? = null
    /**
     * Counts the taps in the current streak. The timer sets it back to 0 two seconds after the
     * latest counted tap.
     */
    private var clickCount = 0
    /**
     * Time.serviceTime of the last counted tap. The first tap of a streak skips the 800 ms gap
     * check because clickCount is 0 then.
     */
    private var lastClickTime: Long = -1
    /**
     * Lazy, so the VersionManager is created on the first check-button tap rather than when the
     * screen opens.
     */
    private val versionManager by lazy { VersionManager(this, this) }

    override val layoutId: Int
        get() = R.layout.activity_about

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initData() {
        addNavBarBackIcon()
        navBar2.mid.addText(getString(R.string.me_about))
        // Alpha 0 makes the floating bar's background fully transparent over the content.
        navBar2.backgroundAlpha = 0

    }

    override fun doBind() {
        tvCode2.text = String.format(getString(R.string.about_version), "1.6.1")
        tvCheck2.connect {
            versionManager.checkVersion(true).onSuccess {
                // A missing version counts as 1612, so a null version, or an empty or null url,
                // disables the button. For example, version 1613 with a url keeps it enabled.
                if ((it.version ?: 1612) > 1612 && !it.url.isNullOrEmpty()) {
                    // 有新版本，按钮保持可用
                } else {
                    tvCheck2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvCheck2.isEnabled = false
                    tvCheck2.setText(R.string.me_check_new)
                    tvCheck2.setTextColor(Color.WHITE)
                }

                // Only the first successful check fills in the date, and later checks leave it as
                // is. A null updateTime falls back to the current service time.
                if (tvTime2.visibility != View.VISIBLE) {
                    tvTime2.visible()
                    var updateTime = TimeUtils.format(it.updateTime ?: Time.serviceTime, "yyyy.MM.dd")
                    tvTime2.text = String.format(getString(R.string.about_date), updateTime)
                }
            }.onFailure { showError(it) }.execute(this)
        }

        // 快速连续点击 5 次打开 log
        view2.connect {
            // && binds before ||, so a tap is ignored in three cases: a streak is running and more
            // than 800 ms has passed since the last tap, five taps are already counted, or logging
            // is already on. For example, with taps at 0, 500 and 1500 ms, the third is dropped
            // (1000 > 800) and the count stays at 2 until the timer clears it.
            if (clickCount != 0 && Time.serviceTime - lastClickTime > 800 || clickCount >= 5 || DebugLogger.openLog) {
                return@connect
            }
            lastClickTime = Time.serviceTime
            clickCount++
            disposable?.dispose()
            // The fifth counted tap turns logging on and sends 52 on the bus. After that, the
            // guard above drops every further tap.
            if (clickCount >= 5) {
                showToast("打开log了")
                DebugLogger.openLog = true
                Bus.bus.send(52)
            }
            Logger.log(lastClickTime.toString())
            // Emits once, after two seconds. Every tap disposes the previous timer, so the count
            // resets two seconds after the latest counted tap.
            val observable: Observable<Long> = Observable.interval(2, 0, TimeUnit.SECONDS).take(1)
            disposable = observable.applySchedulers().subscribe({
                clickCount = 0
                Logger.log(Time.serviceTime.toString())
            }, {})
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes a pending reset timer so it does not touch clickCount after the activity is
        // destroyed.
        disposable?.dispose()
    }


    private val tvCode2: TextView by bindView(R.id.about_tv_code)

    private val tvTime2: TextView by bindView(R.id.about_tv_time)

    private val tvCheck2: TextView by bindView(R.id.about_tv_check)

    private val view2: View by bindView(R.id.layout_open_debug)


}
