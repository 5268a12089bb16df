/*
 * A comment input dialog sits at the bottom of the screen with no dimming. Each time it is shown,
 * it clears its text box and opens the soft keyboard after a 100 ms timer. Callers set the hint
 * with reply and register a submit callback with send. That callback runs on the IME send action
 * or the Enter key, after the dialog dismisses. The timer subscription is kept so onHostDestroy
 * can dispose it when it hides the keyboard.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import lxtx.im.app.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.chat.ui.dialog.BaseDialog
import java.util.concurrent.TimeUnit
import vector.ext.Strings
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.Res

class CommentInputDialog(context: Context) : BaseDialog(context) {

    private val etComment: EditText by bindView(R.id.comment_et)
    /**
     * Holds the keyboard timer from the most recent show, so onHostDestroy can cancel it.
     */
    private var disposable: Disposable? = null

    override val layoutId: Int
        get() = R.layout.dialog_comment_input

    override fun setViews() {
        setGravity(Gravity.BOTTOM)
        setDimAmount(0f)
    }

    override fun show() {
        super.show()
        // Clearing after super.show means every showing starts empty, even when one instance is
        // reused.
        etComment.setText("")
        // Open the soft keyboard shortly after the dialog appears
        disposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { ViewUtils.showKeyboard(etComment) }
    }

    override fun onHostDestroy() {
        super.onHostDestroy()
        ViewUtils.hideKeyboard(etComment)
        disposable?.dispose()
    }

    /**
     * Each call replaces the editor listener, so only the last registered action runs; returning
     * true consumes the key or IME event.
     */
    fun send(action: (content: String) -> Unit) {
        etComment.setOnEditorActionListener({ _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                dismiss()
                action.invoke(etComment.text.toString())
                true
            } else false
        })
    }

    fun reply(account: String? = null): CommentInputDialog {
        // Example: reply("a1") sets the hint to the reply string followed by "a1"; reply() or an
        // empty account uses the comment string; returns this for chaining.
        etComment.hint = if (Strings.isNotEmpty(account)) Res.getString2(R.string.friend_circle_reply) + account else Res.getString2(R.string.friend_circle_comment)
        return this
    }
}
