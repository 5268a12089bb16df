/*
 * Runs a request task with retries on the main thread, pushing each success into the wrapped Live
 * and scheduling another attempt after each failure, with a delay that grows, until the retry
 * budget runs out. Callers set the task, configure the round with withTask, register callbacks and
 * then call execute. The Handler and retry share the attempt counter, the current delay and the
 * dispose flag, and dispose or the owner's destruction cancels any pending retry.
 */
package app.chat.design.repo.login

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Looper
import app.build.Logger
import app.live.ActionLive
import app.live.Error
import app.live.Live

class RetryLive<T>(private val dataLive: Live<T>) : ActionLive<T>() {

    private var task: (() -> ActionLive<T>)? = null
    private var currentLive: ActionLive<T>? = null
    /**
     * Number of retries allowed after the first attempt in a round.
     */
    private var count = 0
    private var delay = 0L
    private var interval = 0L
    private var executeCount = 0
    /**
     * Delay before the next retry. It starts at the initial delay and grows by count * interval
     * with each retry.
     */
    private var executeDelay = 0L
    private var stateAction: ((state: ActionLive.State) -> Unit)? = null
    private var errorAction: ((Error) -> Unit)? = null
    private var successAction: ((value: T) -> Unit)? = null
    private var dispose = false

    /**
     * Each message runs one retry. For example, with count 3, delay 1000 and interval 500, the
     * retries wait 1000, 2500 and 4000 ms, and the third failed retry schedules nothing.
     */
    private var handler = Handler(Looper.getMainLooper()) {
        Logger.log("第${executeCount + 1}次---间隔${executeDelay}---时间${System.currentTimeMillis() / 1000}")
        executeCount++
        executeDelay += count * interval
        retry()
        true
    }

    fun task(action: () -> ActionLive<T>): RetryLive<T> {
        this.task = action
        return this
    }

    fun setTask(action: () -> ActionLive<T>): RetryLive<T> = task(action)

    /**
     * The task's value type is not checked against this live's, so a Live<Nothing> can run any
     * request only for its retries.
     */
    @Suppress("UNCHECKED_CAST")
    fun action(block: () -> ActionLive<*>): RetryLive<T> = task { block() as ActionLive<T> }

    /**
     * 结束上次--重置次数与间隔时间
     * @param count 执行次数
     * @param delay 第一次时--延时多久
     * @param interval : 所有重试任务间的间隔
     */
    fun withTask(count: Int, delay: Long = 0, interval: Long = 0): RetryLive<T> {
        this.count = count
        this.delay = delay
        this.interval = interval
        executeCount = 0
        executeDelay = delay
        // Drops any retry still pending from the previous round, so it cannot fire under the new
        // counters.
        handler.removeCallbacksAndMessages(null)
        return this
    }

    fun reset(count: Int, delay: Long = 0, interval: Long = 0): RetryLive<T> = withTask(count, delay, interval)

    fun retryWith(count: Int, delay: Long = 0, interval: Long = 0): RetryLive<T> = withTask(count, delay, interval)

    /**
     * Starts the first attempt of the round.
     */
    fun execute(): RetryLive<T> {
        retry()
        return this
    }

    override fun retry() {
        // Disposes the previous attempt so its callbacks stop before the new one starts. A missing
        // task throws.
        currentLive?.dispose()

        currentLive = task?.invoke() ?: throw NullPointerException("task is null? would you want to retry task?")
        dispose = false

        // The destroy observer is added only on the first attempt of a round, so retries do not
        // register it again.
        if (executeCount == 0) {
            dataLive.owner?.lifecycle?.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    handler.removeCallbacksAndMessages(null)
                    dispose()
                }
            })
        }

        currentLive?.observe {
            if (!dispose) successAction?.invoke(it)
            // The value reaches dataLive even after dispose. Only the user callbacks are gated by
            // the flag.
            dataLive.value = it
        }?.error {
            if (!dispose) errorAction?.invoke(it)
            //是否触发重试机制? ---间隔时间.倒计时多少秒触发第二次事件...
            if (executeCount < count) handler.sendEmptyMessageDelayed(0, executeDelay)
        }?.observeState {
            if (!dispose) stateAction?.invoke(it)
        }?.doAction()
    }

    override fun dispose() {
        dispose = true
        handler.removeCallbacksAndMessages(null)
        currentLive?.dispose()
    }

    override fun isDispose() = dispose

    /**
     * The owner is ignored, and each call replaces the callback stored earlier.
     */
    override fun observe(owner: LifecycleOwner?, block: (value: T) -> Unit): ActionLive<T> {
        this.successAction = block
        return this
    }

    override fun error(owner: LifecycleOwner?, block: (Error) -> Unit): ActionLive<T> {
        this.errorAction = block
        return this
    }

    override fun observeState(owner: LifecycleOwner?, block: (state: ActionLive.State) -> Unit): ActionLive<T> {
        this.stateAction = block
        return this
    }

    /**
     * Does nothing. execute starts the attempts.
     */
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("you can use retry()")
    override fun doAction() {}
}
