package im.map.http

import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.ObservableTransformer

/** Transformers for the map's requests. */
object HttpTransformer {

    /** Ends the stream when [owner] is destroyed. */
    fun <T> bindLifecycle(owner: LifecycleOwner): ObservableTransformer<T, T> =
        ObservableTransformer { it.bindToLifecycle(owner) }
}
