/*
 * Counts seconds on the main thread during a talk call and acts at fixed points: a notice at 20
 * and a talk signal at 60. start keeps the subscription in one field, and cancel disposes of it,
 * which stops both checks.
 */
package lxtx.im.service.talkplugin

import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.chat.ChatClient
import lxtx.im.app.R
import vector.ext.ToastUtils
import vector.util.Res
import java.util.concurrent.TimeUnit

class CountdownPluginImpl {
    private var timeOutCountDown: Disposable? = null
    private val busySecond = 20L
    private val timeoutSecond = 60L

    fun start(isActive: Boolean, isGroupTalk: Boolean) {
        // The first tick is 0 and arrives at once, so tick n falls about n seconds after start.
        timeOutCountDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { second->
                    if (isActive) {
                        if (second == busySecond) {
                            ToastUtils.show(Res.getString(R.string.talk_not_answer_20), Toast.LENGTH_LONG)
                            // When both flags are set, disposal at 20 seconds means the 60-second
                            // branch never runs.
                            if (isGroupTalk) {
                                cancel()
                            }
                        }
                    }
                    if (second == timeoutSecond) {
                        cancel()
                        ChatClient.getInstance().sendTalkSignal(163)
                    }
                }

    }

    fun cancel() {
        timeOutCountDown?.dispose()
    }
}
