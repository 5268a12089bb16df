package eth.observable

import app.net.Task
import io.reactivex.disposables.Disposable

class TaskDisposable constructor(private val task: Task<*>): Disposable {

    /**
     * Volatile, so isDisposed on another thread sees the flag that dispose set.
     */
    @Volatile
    private var disposed = false

    override fun dispose() {
        disposed = true
        try {
            task.cancel()
        } catch (e: IllegalArgumentException) {
            // A request that could not be built (e.g. no host set) was never sent.
        }
    }

    override fun isDisposed(): Boolean {
        return disposed
    }
}
