package lib.chat.ext

import android.arch.lifecycle.LifecycleOwner
import app.net.ObservableLive
import app.net.toLive
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable

/**
 * Starts the work as a live; results and errors go to the handlers set on it afterwards.
 */
fun <T> Observable<T>.request(): ObservableLive<T> = toLive().also { it.load() }

/**
 * Ends the stream when [owner] is destroyed.
 */
fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): Observable<T> = bindToLifecycle(owner)
