/*
 * A search header that starts as a collapsed bar and expands into an editable field when tapped.
 * Typing toggles the clear icon and switches the right-hand button between its cancel and search
 * labels. The callback registered through searchResult receives the query on search, null on
 * clear, and the emptied text whenever the field becomes empty. Both setters return the view, so
 * calls can be chained after construction.
 */
package lib.chat.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.support.annotation.StringRes
import common.system.KeyboardHelper
import vector.util.ResHelper
import vector.ext.bind.bindView
import common.view.ext.focusInput
import vector.ext.ui.hide
import vector.ext.ui.hideKeyboard
import vector.ext.ui.onClick
import vector.ext.ui.show
import kotlin.jvm.JvmOverloads
import lib.base.R

class HeaderSearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutSearchView by bindView<View>(R.id.search_et_layout)
    private val layoutSearchLayout by bindView<View>(R.id.search_layout)
    private val etSearch by bindView<EditText>(R.id.search_et_search)
    private val tvSearchHint by bindView<TextView>(R.id.search_header_tv_search_hint)
    private val ivClear by bindView<ImageView>(R.id.search_iv_clear)
    private val tvSearch by bindView<TextView>(R.id.search_tv_cancel)
    /**
     * Null until searchResult(...) is called; each invocation uses ?. so any events before
     * registration are silently dropped.
     */
    private var searchResult: ((CharSequence?) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_search_header, this)
        tvSearch.text = ResHelper.string(R.string.cancel)
        // Caps input at 30 characters; longer typed or pasted text is cut by the filter.
        etSearch.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        // Tapping the collapsed bar swaps it for the expanded field and requests input focus
        // there.
        layoutSearchLayout.onClick {
            etSearch.show()
            etSearch.focusInput()
            layoutSearchLayout.hide()
            layoutSearchView.show()
        }
        ivClear.onClick {
            // Clearing non-empty text also fires onTextChanged with empty text, so the callback
            // runs once with the empty text and then again with null below.
            etSearch.text.clear()
            ivClear.hide()
            searchResult?.invoke(null)
        }
        tvSearch.onClick {
            // The label set in onTextChanged matches this branch: with empty text the button reads
            // cancel and collapses the bar, otherwise it reads search and submits the text.
            if (etSearch.text.isNullOrEmpty()) {
                layoutSearchView.hide()
                layoutSearchLayout.show()
            } else {
                searchResult?.invoke(etSearch.text)
            }
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s.isNullOrEmpty() -> {
                        searchResult?.invoke(s)
                        ivClear.hide()
                        tvSearch.text = ResHelper.string(R.string.cancel)
                    }
                    else -> {
                        ivClear.show()
                        tvSearch.text = ResHelper.string(R.string.search)
                    }
                }
            }
        })
    }

    /**
     * One resource feeds both the field hint and the collapsed bar label, keeping them identical.
     */
    fun searchHint(@StringRes resId: Int): HeaderSearchBarView {
        etSearch.setHint(resId)
        tvSearchHint.setText(resId)
        return this
    }

    /**
     * Replaces any earlier callback and returns this for chaining.
     */
    fun searchResult(block: (CharSequence?) -> Unit) =
        this.also { searchResult = block }

    // Hides the keyboard if it is showing; returns true only when it was already hidden.
    fun keyboardVisibility(): Boolean {
        if (KeyboardHelper.isShowing(etSearch)) {
            etSearch.hideKeyboard()
            etSearch.clearFocus()
            return false
        }
        return true
    }

}
