/*
 * Wraps a task that produces an ActionLive and reruns it on error, with a growing delay between
 * attempts. retry2 sets the limits and resets the counters, withTask supplies the task, and
 * execute starts an attempt. The main-thread handler then runs each later attempt. Every result
 * goes to the callbacks stored by observe, error and observeState and is also posted to dataLive.
 * Calling doAction, or the owner's destruction, suppresses further callbacks and disposes the
 * running attempt.
 */
package lxtx.im.design.repo.login

import android.os.Handler
import android.os.Looper
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import app.live.ActionLive
import app.live.ActionLive.State
import app.live.Error
import app.live.Live
import vector.ext.ToastUtils

class RetryLive<T>(private val dataLive: Live<T>) : ActionLive<T>() {
    /**
     * Called once per attempt to build a fresh ActionLive; execute throws if it was never set
     * through withTask.
     */
    private var task: (() -> ActionLive<T>)? = null
    private var currentLive: ActionLive<T>? = null
    private var retryCount = 0
    private var delay: Long = 0
    private var interval: Long = 0
    private var executeCount = 0
    private var executeDelay: Long = 0
    private var stateCallback: ((State) -> Unit)? = null
    private var errorCallback: ((Error) -> Unit)? = null
    private var successCallback: ((T) -> Unit)? = null
    /**
     * Set by doAction; while true the stored callbacks are skipped, but results still reach
     * dataLive.
     */
    private var dispose = false

    override fun isDispose(): Boolean {
        return dispose
    }

    // Runs the next attempt when a delayed retry message arrives.
    private var handler = Handler(Looper.getMainLooper(), { msg ->
        ToastUtils.show("第${executeCount + 1}次---间隔${executeDelay}---时间${System.currentTimeMillis() / 1000}")
        executeCount++
        executeDelay += retryCount * interval
        execute()
        true
    })

    fun execute() {
        // Disposes the previous attempt before its replacement is built.
        currentLive?.doAction()
        currentLive = if (task == null) {
            throw NullPointerException("task is null? would you want to retry task?")
        } else {
            task!!.invoke()
        }
        dispose = false
        // Only the first attempt after retry2 hooks the owner's lifecycle, so that destruction
        // cancels queued retries and disposes the work.
        if (executeCount == 0) {
            dataLive.owner?.lifecycle?.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    handler.removeCallbacksAndMessages(null)
                    this@RetryLive.doAction()
                }
            })
        }
        currentLive?.observe {
            if (!isDispose()) {
                successCallback?.invoke(it)
            }
            dataLive.post(it)
        }?.error {
            if (!dispose) {
                errorCallback?.invoke(it)
            }
            // executeCount counts the retries already run, so at most retryCount retries follow
            // the first attempt.
            if (executeCount < retryCount) {
                handler.sendEmptyMessageDelayed(0, executeDelay)
            }
        }?.observeState {
            if (!dispose) {
                stateCallback?.invoke(it)
            }
        }?.retry()
    }

    override fun observeState(owner: LifecycleOwner?, block: (State) -> Unit): ActionLive<T> {
        // Only the latest block is kept and the owner argument is ignored, as in observe and
        // error.
        stateCallback = block
        return this
    }

    override fun observe(owner: LifecycleOwner?, block: (T) -> Unit): ActionLive<T> {
        successCallback = block
        return this
    }

    override fun error(owner: LifecycleOwner?, block: (Error) -> Unit): ActionLive<T> {
        errorCallback = block
        return this
    }

    fun withTask(action: () -> ActionLive<T>): RetryLive<T> {
        task = action
        return this
    }

    fun retry2(count: Int, delay: Long = 0L, interval: Long = 0): RetryLive<T> {
        retryCount = count
        this.delay = delay
        this.interval = interval
        executeCount = 0
        this.executeDelay = delay
        // Drops any retry still queued from an earlier round.
        handler.removeCallbacksAndMessages(null)
        return this
    }

    override fun doAction() {
        dispose = true
        currentLive?.doAction()
    }

    @Deprecated(message = "you can use retry()")
    override fun retry() = Unit

}
