/*
 * An abstract FrameLayout for a chat input bar that binds an EditText and a menu panel to a
 * behavior object's observable state. When attached, it sizes the menu from SpApp.getIMMHeight and
 * then resizes it on every global layout of its grandparent, using that view's height minus the
 * visible window height. initLiveObserve and initEditTextObserve connect keyboard toggling, menu
 * height, '@' deletion, appended spans and text changes. A TextWatcher treats NameSpan mentions as
 * single units: a deletion that touches one removes the whole span and its text.
 */
package chat.im.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.live.bindEditText
import app.live.bindVisibility
import lib.chat.sp.SpApp
import vector.ext.Strings
import vector.ext.ui.onTextChanged2
import vector.util.KeyboardUtils

abstract class BaseInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract val behavior: BaseInputBehavior
    abstract val frameMenu: View
    abstract val etContent: EditText

    /**
     * Index just after the most recently typed '@', so deleteAt removes the character at this
     * index minus one.
     */
    private var specifySymbolPosition = 0


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast requires the view to sit two levels below a View parent.
        val rootView = this.parent.parent as View
        behavior.updateMenuHeight(SpApp.getIMMHeight(), frameMenu.layoutParams)
        behavior.initBehavior()
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val screenHeight = rootView.height
            // Example: root height 2000 and computeHeight 1260 give a keyboard height of 740
            // passed to the behavior.
            val keyboardHeight = screenHeight - computeHeight()
            behavior.updateMenuHeight(keyboardHeight, frameMenu.layoutParams)
        }
    }


    /**
     * Returns the visible frame's height. On KitKat and later it adds the decor frame's top inset.
     * The context must be an Activity or the cast throws.
     */
    private fun computeHeight(): Int {
        val contentInset = (context as Activity).run {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            rect.top
        }

        val contentHeight = Rect().run {
            rootView.getWindowVisibleDisplayFrame(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bottom - top + contentInset
            } else {
                bottom - top
            }
        }
        return contentHeight
    }


    protected open fun initLiveObserve() {

        behavior.run {

            menuVisibility.postValue(View.GONE)
            frameMenu.bindVisibility(menuVisibility)

            showKeyboard.observe {
                if (it) {
                    KeyboardUtils.showKeyboard(etContent)
                } else {
                    KeyboardUtils.hideKeyboard(etContent)
                }
            }

            menuHeight.observe {
                val p = frameMenu.layoutParams
                p.height = it
                frameMenu.layoutParams = p
            }

            // Removes the single '@' character that onTextChanged recorded.
            deleteAt.observe {
                etContent.editableText.delete(specifySymbolPosition - 1, specifySymbolPosition)
            }

            appendSpannable.observe {
                etContent.append(it)
            }

        }

    }

    fun reset(): Boolean {
        return behavior.isAtMode
    }

    fun removeSpecifySymbol() {
        behavior.deleteAt.value = true
    }


    protected fun initEditTextObserve() {

        behavior.run {

            etContent.bindEditText(etText)

            contentSpan.observe {
                etContent.setText(it)
            }

            // The cursor goes to the end of the text before the keyboard opens.
            focusContent.observe {
                etContent.requestFocus()
                etContent.setSelection(etContent.text.length)
                KeyboardUtils.showKeyboard(etContent)
            }

            etContent.setOnEditorActionListener(this)
            etContent.onTextChanged2 {
                onTextChange(it.toString())
            }

        }

        etContent.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (count > 0) {
                    val sp = etContent.editableText
                    val end = start + count
                    // getSpans also returns spans that only touch the range. The check below keeps
                    // just real overlaps, so for a span at 5..10 and a deletion of 10..11, 10 > 10
                    // fails and the span survives.
                    val spans = sp.getSpans(start, start + count, NameSpan::class.java)
                    for (span in spans) {
                        val spanStart = sp.getSpanStart(span)
                        val spanEnd = sp.getSpanEnd(span)
                        if (spanStart < end && spanEnd > start) {
                            removeList.add(span)
                        }
                    }

                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // Is "@" manually typed, begin "@"
                if (count == 1 && content.length >= start && '@' == content[start]) {
                    specifySymbolPosition = start + count
                    behavior.atSymbolTyped().value = true
                    reset()
                }
                behavior.textChanged().value = Strings.hasText(s)
            }

            override fun afterTextChanged(s: Editable?) {
                val sp = etContent.editableText
                // The loop works on a snapshot because sp.delete fires this watcher again, and
                // those nested callbacks can add to removeList.
                val pending = removeList.toList()
                removeList.clear()
                for (span in pending) {
                    val spanStart = sp.getSpanStart(span)
                    val spanEnd = sp.getSpanEnd(span)
                    sp.removeSpan(span)
                    behavior.spanRemover().remove(span.name)
                    // Equal bounds, including -1 for a span no longer in the text, mean there is
                    // no text to delete.
                    if (spanStart != spanEnd) {
                        sp.delete(spanStart, spanEnd)
                    }
                }
                removeList.clear()
            }

        })

    }


    fun addSpecifyContent(spannable: SpannableString) {
        behavior.addSpannable(spannable)
    }


    /**
     * Holds spans between beforeTextChanged and afterTextChanged of the same edit.
     */
    private val removeList: MutableList<NameSpan> = ArrayList()


}
