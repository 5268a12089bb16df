package vector.ext

import io.reactivex.Observable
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
    Observable.empty<Any>().onMain().d(block).L()
}


/**
 * 切换主线程延时执行方法
 * @param delay [Long]
 * @param timeUnit [TimeUnit]
 * @param block [Block]
 * */
fun runOnMainThread(delay:Long, timeUnit: TimeUnit, block:() -> Unit) {
    // RxJava delays the completion signal too, so block runs after the delay.
    Observable.empty<Any>().delay(delay,timeUnit).onMain().d(block).L()
}

/**
 * 切换子线程执行方法
 * @param block [Block]
 * */
fun runOnSubThread(block:() -> Unit) {
    Observable.empty<Any>().onSub().d(block).L()
}


/**
 * 切换子线程延时执行方法
 * @param delay [Long]
 * @param timeUnit [TimeUnit]
 * @param block [Block]
 * */
fun runOnSubThread(delay:Long, timeUnit: TimeUnit, block:() -> Unit) {
    Observable.empty<Any>().delay(delay,timeUnit).onSub().d(block).L()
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
fun Any?.isNull() = this == null
