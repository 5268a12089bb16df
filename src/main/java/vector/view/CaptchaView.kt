/*
 * Shows a resend countdown on a text view. start() disables the view, writes the remaining seconds
 * through secondText once per second, then re-enables it and shows the resend text when the count
 * reaches zero. The active subscriber is kept in disposable, so a new start or detaching from the
 * window first cancels the running countdown.
 */
package vector.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.widget.TextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import vector.util.Res
import java.util.concurrent.TimeUnit

/**
 * 发送验证码的重新获取验证码TextView
 */
class CaptchaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_COUNT = 120
        private const val RESEND_TEXT = "重新获取"
        private const val SECOND = "秒"
    }

    private var maxCount = MAX_COUNT
    private var resendText = RESEND_TEXT
    private var symbol = SECOND
    private var disposable: DisposableSubscriber<Long>? = null
    /**
     * By default this shows the resend text followed by the remaining seconds in parentheses;
     * assign another function to format each tick differently.
     */
    var secondText: (Long?) -> String = { "$resendText($it)" }

    fun start() {
        dispose()
        // Ticks run from maxCount down to 0 inclusive, so a maxCount of 120 gives 121 emissions,
        // the first one after one second.
        val count = (maxCount + 1).toLong()
        Flowable.interval(1, TimeUnit.SECONDS)
                .take(count)
                .map { (maxCount - it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isEnabled = false
                }
                .subscribe(sub)
    }

    /**
     * Each read builds a new subscriber and records it for dispose, so start reads it only once
     * per countdown.
     */
    private val sub: DisposableSubscriber<Long>
        get() {
            val sub = object : DisposableSubscriber<Long>() {
                override fun onNext(second: Long?) {
                    text = secondText(second)
                }

                override fun onError(e1: Throwable?) {
                }

                override fun onComplete() {
                    isEnabled = true
                    text = resendText
                }
            }
            disposable = sub
            return sub
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dispose()
    }

    private fun dispose() {
        disposable?.apply {
            dispose()
            disposable = null
        }
    }

    fun setResendText(text: String) {
        resendText = text
    }

    fun setResendText(@StringRes resId: Int) {
        resendText = Res.getString(resId)
    }

    fun setSymbol(@StringRes id: Int) {
        symbol = Res.getString(id)
    }

    /**
     * Set this before start, because the running countdown's map reads maxCount on every tick.
     */
    fun setMaxCount(count: Int) {
        maxCount = count
    }
}
