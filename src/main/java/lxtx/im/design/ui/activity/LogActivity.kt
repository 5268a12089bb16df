/*
 * Reads the last MAX_LINES lines of logcat on an io thread and puts the kept ones into a single
 * TextView on the main thread. Subclasses narrow the lines by overriding keep. The subscription is
 * held so that onDestroy can dispose it, and a late result then no longer touches the closed
 * screen.
 */
package lxtx.im.design.ui.activity

import android.widget.TextView
import inject.annotation.creator.Creator
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import vector.ext.bind.bindView

/**
 * Debug screen: the app's recent log lines (Logger writes to logcat; an app may read its own).
 */
@Creator
open class LogActivity : BaseSimpleActivity() {

    companion object {
        private const val MAX_LINES = 500
    }

    private val tvLog by bindView<TextView>(R.id.tv_log)

    override val layoutId: Int
        get() = R.layout.activity_log

    override fun initNavBar() {
        navBar.mid.setText("Log")
    }

    private var reading: Disposable? = null

    override fun setViews() {
        // If logcat can't be run or read, the exception text is shown in place of the log.
        reading = Observable.fromCallable { readLog() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tvLog.text = it }, { tvLog.text = it.toString() })
    }

    override fun onDestroy() {
        reading?.dispose()
        super.onDestroy()
    }

    private fun readLog(): String {
        // -d dumps what is buffered and exits, so the read ends; -t limits the dump to the last
        // MAX_LINES lines before keep filters them.
        val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-t", MAX_LINES.toString()))
        return process.inputStream.bufferedReader().use { reader ->
            reader.lineSequence().filter { keep(it) }.joinToString("\n")
        }
    }

    /** Which log lines the screen shows; all of them here. */
    protected open fun keep(line: String): Boolean = true
}
