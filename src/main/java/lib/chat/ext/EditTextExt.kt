/*
 * Restricts an EditText to decimal-number input and blocks pasting into it. formatInput first
 * turns off long-press selection, the text action menu and the editor's cursor and selection
 * handles. It then adds a TextWatcher whose afterTextChanged fixes leading zeros and dots, and
 * undoes any edit that adds a second dot or goes over the allowed digit counts. Each fix rewrites
 * the text with setText, which runs the watcher again, so every pass re-checks the fixed text.
 * beforeTextChanged keeps the earlier text for the length check used when there is no dot.
 */
package lib.chat.ext

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import vector.ext.ToastUtils

/**
 * digitsBefore and digitsAfter cap the digits before and after the dot; when startsWithZero is
 * true, any input that starts with 0 is cleared, and toastContent is shown if it is not empty.
 */
fun EditText.formatInput(
    digitsBefore: Int = 20, digitsAfter: Int = 8,
    startsWithZero: Boolean = false, toastContent: String = "",
    block: ((CharSequence?) -> Unit)? = null
) {
    setDisabledPaste()
    addTextChangedListener(object : TextWatcher {

        private var selectionStart = 0
        private var selectionEnd = 0
        private var previousText: CharSequence = ""

        override fun afterTextChanged(s: Editable?) {
            val trim = text.toString().trim()
            /* 不允许以0开头的输入 */
            if (startsWithZero && trim.startsWith("0")) {
                if (toastContent.isNotEmpty()) {
                    ToastUtils.show(toastContent)
                }
                text.clear()
            }
            /*
            * 如果首位是0  并且有第2位的情况
            * 且 第二位不是小数点
            * 那么应该将第一位的0删除
            * */
            if (trim.length > 1 && trim.indexOf("0") == 0 && trim.indexOf(".") != 1) {
                // Drops a leading zero unless a dot follows it: "05" becomes "5" and "00" becomes
                // "0", but "0.5" is kept because its dot is at index 1.
                val substring = trim.substring(startIndex = 1)
                setText(substring)
                setSelection(text.length)
            }
            /*
            * 首字母是. 的话 应该给赋予0.
            * */
            if (trim.indexOf(".") == 0) {
                // ".5" becomes "0.5"; this runs before the dot checks, so a dot found later is
                // never at index 0.
                setText("0${trim}")
                setSelection(text.length)
            }
            /*更新光标信息*/
            selectionStart = this@formatInput.selectionStart
            selectionEnd = this@formatInput.selectionEnd
            /* 限制只能输入一个小数点 */
            val trim1 = text.toString().trim()
            val indexOfFirstDot = trim1.indexOf(".")
            if (indexOfFirstDot >= 0) {
                val index2 = trim1.indexOf(".", startIndex = indexOfFirstDot + 1)
                if (index2 > 0) {
                    // Deletes the character before the cursor, plus any selected range, which is
                    // normally the dot just typed; for example "1.2." loses its last dot.
                    s?.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionStart
                    setText(s)
                    setSelection(tempSelection)
                }
            }
            val texts = text.toString()
            /* 限制最多输入多少个小数 */
            val trim2 = texts.trim()
            val dotIndex = trim2.indexOf(".")
            if (dotIndex > 0) {
                val dotAfter = trim2.substring(startIndex = dotIndex)
                // With digitsAfter 2, "1.234" gives dotAfter ".234", which has three digits once
                // the dot is removed, so one character before the cursor is deleted.
                if (dotAfter
                        .replace(".", "")
                        .length > digitsAfter
                ) {
                    s?.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionStart
                    setText(s)
                    setSelection(tempSelection)
                }
                val dotBefore = trim2.substring(0, dotIndex)
                // An integer part longer than digitsBefore is cut back in the same way.
                if (dotBefore.length > digitsBefore) {
                    s?.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionStart
                    setText(s)
                    setSelection(tempSelection)
                }
            } else {
                /*没 . 的情况*/
                if (previousText.length > digitsBefore) {
                    // With no dot, the length checked is previousText, the text as it was before
                    // this edit, not the current text.
                    s?.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionStart
                    setText(s)
                    setSelection(tempSelection)
                }
            }
            // Runs at the end of every pass, and setText starts a nested pass, so block may be
            // called more than once for one keystroke.
            block?.invoke(s)
        }
        override fun beforeTextChanged(
            text: CharSequence?, start: Int, count: Int,
            after: Int
        ) {
            if (text != null) {
                // A null text leaves the earlier value in place.
                previousText = text
            }
        }
        override fun onTextChanged(
            text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int
        ) {
        }

    })
}

@SuppressLint("ClickableViewAccessibility")
private fun EditText.setDisabledPaste() {
    // Together with the next line, this blocks the long press that would start text selection.
    isLongClickable = false
    setTextIsSelectable(false)

    setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            setDisabledInsertion()
        }
        // Returning false lets the EditText still handle the touch for cursor and keyboard; the
        // handles are switched off again on every press.
        return@setOnTouchListener false
    }
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            return false
        }

        override fun onCreateActionMode(
            mode: ActionMode?,
            menu: Menu?
        ): Boolean {
            // Returning false stops the action mode from starting, so the cut, copy and paste menu
            // does not appear.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {

        }
        override fun onPrepareActionMode(
            mode: ActionMode?,
            menu: Menu?
        ): Boolean {
            return false
        }

    }
}


/* 通过反射关闭 Editor 的插入和选择控制器 */
private fun EditText.setDisabledInsertion() {
    try {
        // Reads TextView's private editor by reflection so its insertion and selection handle
        // flags can be set to false.
        val textField = TextView::class.java.getDeclaredField("mEditor")
        textField.isAccessible = true
        /*获取 mEditor */
        val editor = textField[this]
        val editorClass = Class.forName("android.widget.Editor")
        val insertionControllerEnabledField =
            editorClass.getDeclaredField("mInsertionControllerEnabled")
        insertionControllerEnabledField.isAccessible = true
        insertionControllerEnabledField[editor] = false

        val selectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled")
        selectionControllerEnabledField.isAccessible = true
        selectionControllerEnabledField[editor] = false
    } catch (e: Exception) {
        // If a field is missing or cannot be reached, the error is only printed, and any flags not
        // yet set keep their value.
        e.printStackTrace()
    }

}
