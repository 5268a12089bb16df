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
        task.execute()
    }

    override fun isDisposed(): Boolean {
        return disposed
    }
}
