/*
 * Builds a list of named test entries and runs an entry's action when its row is clicked. Each add
 * overload puts one action target into one field of a new Test and appends it through the
 * inherited add. Each entry is meant to hold one target, but the click handler does not enforce
 * this.
 */
package lib.chat.ui.viewModel

import android.app.Dialog
import android.content.Intent
import android.view.View
import lib.chat.model.Test
import lib.chat.ui.adapter.TestAdapter
import vector.design.ui.dialog.DialogEx
import vector.design.viewModel.ListViewModelEx
import vector.util.ActivityLauncher
import kotlin.reflect.KClass

abstract class BaseTestViewModel : ListViewModelEx<Test, TestAdapter>() {

    fun add(name: String, clz: KClass<*>) {
        val test = Test()
        test.name = name
        test.clazz = clz
        add(test)
    }

    fun add(name: String, intent: Intent) {
        val test = Test()
        test.name = name
        test.intent = intent
        add(test)
    }

    fun add(name: String, dialog: DialogEx) {
        val test = Test()
        test.name = name
        test.dialogEx = dialog
        add(test)
    }

    fun add(name: String, dialog: Dialog) {
        val test = Test()
        test.name = name
        test.dialog = dialog
        add(test)
    }

    fun add(name: String, listener: View.OnClickListener) {
        val test = Test()
        test.name = name
        test.listener = listener
        add(test)
    }

    /**
     * Only the first non-null target runs, checked in this order: class, intent, DialogEx, Dialog,
     * listener. A position with no item does nothing.
     */
    override fun onItemClick(view: View?, position: Int) {
        getItem(position)?.run {
            if (clazz != null) {
                clazz?.let { ActivityLauncher.start(it) }
            } else if (intent != null) {
                intent?.let { ActivityLauncher.start(it) }
            } else if (dialogEx != null) {
                dialogEx?.show()
            } else if (dialog != null) {
                dialog?.show()
            } else if (listener != null) {
                // The clicked row view is passed on as given, so the listener may receive null.
                listener?.onClick(view)
            }
        }
    }
}
