/*
 * A search header that switches between a collapsed search bar and an expanded input with clear
 * and cancel controls. It reports each text change to a callback the caller supplies. Tapping the
 * collapsed bar shows the input and opens the keyboard. Cancel clears the text, hides the keyboard
 * and collapses the bar again. searchHint and searchResult return the view, so calls to them can
 * be chained.
 */
package lib.chat.view

import android.content.Context
import android.support.annotation.StringRes
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import lib.chat.R
import vector.ext.bind.bind
import vector.ext.ui.click
import vector.ext.ui.gone
import vector.ext.ui.hideKeyboard
import vector.ext.ui.showKeyboard
import vector.ext.ui.visible
import vector.util.KeyboardUtils

class HeaderSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutSearchView by bind<View>(R.id.search_et_layout)
    private val layoutSearchLayout by bind<View>(R.id.search_layout)
    private val etSearch by bind<EditText>(R.id.search_et_search)
    private val tvSearchHint by bind<TextView>(R.id.search_header_tv_search_hint)
    private val ivClear by bind<ImageView>(R.id.search_iv_clear)
    private val tvCancel by bind<TextView>(R.id.search_tv_cancel)
    /**
     * Stays null until searchResult is called, so text changes made before then are not reported.
     */
    private var searchResult: ((text: CharSequence?) -> Unit)? = null

    init {
        // Inflation comes first so the child views exist before the click and text listeners below
        // use them.
        inflate(context, R.layout.layout_search_header, this)
        layoutSearchLayout.click {
            etSearch.visible()
            etSearch.showKeyboard()
            layoutSearchLayout.gone()
            layoutSearchView.visible()
        }
        ivClear.click {
            // Clearing fires onTextChanged, so the callback receives empty text and the watcher
            // also hides the clear icon.
            etSearch.text.clear()
            ivClear.gone()
        }
        tvCancel.click {
            // Clearing before collapsing also sends an empty query to the callback, which lets the
            // caller reset its results.
            etSearch.text.clear()
            etSearch.hideKeyboard()
            layoutSearchView.gone()
            layoutSearchLayout.visible()
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, before the clear icon's visibility is updated.
                searchResult?.invoke(s)
                if (s == null || s.isEmpty()) {
                    ivClear.gone()
                } else {
                    ivClear.visible()
                }
            }
        })
    }

    /**
     * Sets the same string resource on both the input's hint and the collapsed bar's hint label.
     */
    fun searchHint(@StringRes resId: Int): HeaderSearchView {
        etSearch.setHint(resId)
        tvSearchHint.setText(resId)
        return this
    }

    fun searchResult(block: (text: CharSequence?) -> Unit): HeaderSearchView {
        searchResult = block
        return this
    }

    /**
     * Hides the keyboard if it is shown; returns true only if it was not shown.
     */
    fun keyboardVisibility(): Boolean {
        return if (KeyboardUtils.isKeyboardShown(etSearch)) {
            etSearch.hideKeyboard()
            etSearch.clearFocus()
            false
        } else {
            true
        }
    }
}
