/*
 * A horizontal search bar that switches between a read-only show mode and an editing mode. Setting
 * mode reapplies visibility and focus through updateMode, which the init block also runs once
 * after inflating the layout. Each text change toggles the clear button and, when the text is
 * non-empty, forwards it to onSearchListener, so clearing the field fires no search. Callers
 * attach back, cancel and field-click actions through the setters and drive the soft keyboard with
 * setKeyboardVisible.
 */
package exchange.impl.design.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import vector.ext.bind.bindView
import vector.ext.ui.requestFocus
import vector.ext.ui.setOnClick

class NavSearchLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    private val back: ImageButton by bindView(ExchangeResource.id.ib_back)
    private val cancel: ImageButton by bindView(ExchangeResource.id.ib_cancel)
    private val etSearch: EditText by bindView(ExchangeResource.id.et_search)
    private val tvCancel: TextView by bindView(ExchangeResource.id.tv_cancel)
    private val viewLine: View by bindView(ExchangeResource.id.view_line)
    var onSearchListener: OnSearchListener? = null

    /**
     * Defaults to SHOW; the setter runs updateMode, so every assignment, even of the same value,
     * reapplies the views.
     */
    var mode: Mode = Mode.SHOW
        set(value) {
            field = value
            updateMode()
        }

    init {
        // Inflation must come before updateMode, which reads the bound child views.
        inflate(context, ExchangeResource.layout.layout_exchange_search, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        updateMode()
        setOnClick(cancel) {
            etSearch.setText("")
        }


        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // The clear button appears only outside SHOW mode and only with text; for example,
                // typing "a" in editing mode shows it.
                cancel.visibility = if (!TextUtils.isEmpty(etSearch.text) && mode != Mode.SHOW) VISIBLE else GONE

                if (!TextUtils.isEmpty(etSearch.text.toString())) {
                    onSearchListener?.onSearch(etSearch.text.toString())
                }
            }

        })
    }

    private fun updateMode() {
        when (mode) {
            Mode.SHOW -> {
                back.visibility = VISIBLE
                tvCancel.visibility = GONE
                viewLine.visibility = VISIBLE
                etSearch.isFocusableInTouchMode = false
                etSearch.isFocusable = false
                // The field is not focusable but is clickable, so a tap runs the action from
                // setClickETEvent instead of starting an edit.
                etSearch.isClickable = true
            }
            else -> {
                back.visibility = GONE
                tvCancel.visibility = VISIBLE
                viewLine.visibility = GONE
                etSearch.isFocusable = true
                etSearch.isFocusableInTouchMode = true
            }
        }
    }

    fun setBackEvent(backEvent: () -> Unit) {
        setOnClick(back, backEvent)
    }

    fun setCancelEvent(cancelEvent: () -> Unit) {
        setOnClick(tvCancel, cancelEvent)
    }

    fun setClickETEvent(clikeETEvent: () -> Unit) {
        setOnClick(etSearch, clikeETEvent)
    }


    fun setSearchText(text: String?) {
        etSearch.setText(text)
        // Puts the cursor at the end of the text; null text gives position 0.
        etSearch.setSelection(text?.length ?: 0)

    }

    fun getSearchText(): String? {
        return etSearch.text?.toString()
    }

    fun setKeyboardVisible(isShow: Boolean) {
        val manager = etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (manager is InputMethodManager) {
            if (isShow) {
                // Focus is requested before the keyboard is shown for the field.
                etSearch.requestFocus(isShow)
                manager.showSoftInput(etSearch, 0)
            } else {
                manager.hideSoftInputFromWindow(etSearch.windowToken, 0)
            }

        }
    }
}
