package vector.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 当传入的值都不为空时执行方法体
 * @param block [Function0]
 */
fun doOnNotNull(vararg ts:Any?,block:() -> Unit) = if(ts.all { it != null}) block.invoke() else Unit

/**
 * 当传入的值都不为 0 时执行方法体
 * @param block [Function0]
 */
fun doOnNotZero(vararg ts:Int,block:() -> Unit) = if(ts.all { it != 0} ) block.invoke() else Unit




/**
 * 切换主线程执行方法
 * @param block [Block]
 * */
fun runOnMainThread(block:() -> Unit) {
    // The empty Observable emits no items, only completion, so block can only be tied to that
    // signal.
    Observable.empty<Any>().observeOn(AndroidSchedulers.mainThread()).doOnComplete { block() }.subscribe()
}


/**
 * 切换主线程延时执行方法
 * @param delay [Long]
 * @param timeUnit [TimeUnit]
 * @param block [Block]
 * */
fun runOnMainThread(delay:Long, timeUnit: TimeUnit, block:() -> Unit) {
    // RxJava delays the completion signal too, so block runs after the delay.
    Observable.empty<Any>().delay(delay,timeUnit).observeOn(AndroidSchedulers.mainThread()).doOnComplete { block() }.subscribe()
}

/**
 * 切换子线程执行方法
 * @param block [Block]
 * */
fun runOnSubThread(block:() -> Unit) {
    Observable.empty<Any>().observeOn(Schedulers.io()).doOnComplete { block() }.subscribe()
}


/**
 * 切换子线程延时执行方法
 * @param delay [Long]
 * @param timeUnit [TimeUnit]
 * @param block [Block]
 * */
fun runOnSubThread(delay:Long, timeUnit: TimeUnit, block:() -> Unit) {
    Observable.empty<Any>().delay(delay,timeUnit).observeOn(Schedulers.io()).doOnComplete { block() }.subscribe()
}


/**
 * 类型转换
 * @receiver [Any] 目标实例
 */
inline fun <reified T> Any?.cast(block: (T) -> Unit) {
    // The null check stops a nullable T from passing null to block, since null is an instance of a
    // nullable type.
    if (this != null && this is T) {
        block.invoke(this)
    }
}

/**
 * 判断是否为空
 */
@JvmName("isNullValue")
fun Any?.isNull() = this == null

fun isNull(any: Any?) = any == null

/**
 * Property form of [isNull].
 */
val Any?.isNull: Boolean
    @JvmName("isNullProperty")
    get() = this == null
