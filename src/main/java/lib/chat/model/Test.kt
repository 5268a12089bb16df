/*
 * A debug list entry: a name to show plus one of several click targets.
 */
package lib.chat.model

import android.app.Dialog
import android.content.Intent
import android.view.View
import vector.design.ui.dialog.DialogEx
import kotlin.reflect.KClass

/**
 * An entry of a debug list: a name and what a click opens.
 */
class Test {
    /**
     * The text TestAdapter shows in the entry's row.
     */
    var name: String? = null
    var clazz: KClass<*>? = null
    var intent: Intent? = null
    var dialogEx: DialogEx? = null
    var dialog: Dialog? = null
    var listener: View.OnClickListener? = null
}
