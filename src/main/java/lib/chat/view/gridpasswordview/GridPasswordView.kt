/*
 * The cells are plain TextViews in a stroked white row. An EditText with transparent text and no
 * cursor is stacked over them at full size. Every edit of that input passes through
 * afterTextChanged to onPasswordChanged, which copies one character into each cell and reports to
 * the listener. The input is therefore the only place the password is held.
 */
package lib.chat.view.gridpasswordview

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import vector.fit.DensityConverter

/**
 * Row of framed cells for a numeric password (6 digits), each entered digit shown as a dot. The
 * typing goes to a transparent input laid over the cells, so a tap anywhere on the row opens the
 * number keyboard.
 */
class GridPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnPasswordChangedListener {
        /** Every change of the typed text, the empty text included. */
        fun onTextChanged(psw: String?)

        /** Once every cell is filled, with the whole password. */
        fun onInputFinish(psw: String?)
    }

    /**
     * Fixed at 6. This one value sizes the cell row, the length filter and the finish check.
     */
    private val passwordLength = DEFAULT_LENGTH

    private val cells = ArrayList<TextView>()

    /**
     * Added after the row, so it lies on top and receives the touches.
     */
    private val input = EditText(context)

    private var listener: OnPasswordChangedListener? = null

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val lineWidth = DensityConverter.dpToPx(LINE_WIDTH)
        // The stroked background draws the outer frame. The views added between cells draw only
        // the inner lines.
        row.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(lineWidth, LINE_COLOR)
        }
        for (i in 0 until passwordLength) {
            // A divider goes before every cell but the first, so 6 cells get 5 lines.
            if (i > 0) {
                // the vertical line between two cells
                val divider = View(context)
                divider.setBackgroundColor(LINE_COLOR)
                row.addView(divider, LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.setTextColor(Color.BLACK)
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE)
            cell.transformationMethod = PasswordTransformationMethod.getInstance()
            cells.add(cell)
            // Zero width with weight 1 shares the row width equally among the cells.
            row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        input.setBackgroundColor(Color.TRANSPARENT)
        input.setTextColor(Color.TRANSPARENT)
        input.isCursorVisible = false
        input.isLongClickable = false
        // Asks for the digit keyboard; the typed text is transparent in any case.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Input beyond 6 characters is cut off, so the text never outgrows the cells.
        input.filters = arrayOf(InputFilter.LengthFilter(passwordLength))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as empty text.
                onPasswordChanged(s?.toString() ?: "")
            }
        })
        addView(input, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun onPasswordChanged(text: String) {
        for (i in cells.indices) {
            // Cells beyond the text length are emptied, so deleting a digit clears its cell. For
            // example, the text 123 fills cells 0 to 2 and blanks cells 3 to 5.
            cells[i].text = if (i < text.length) text[i].toString() else ""
        }
        listener?.onTextChanged(text)
        // Fires on every change that leaves all 6 digits in place. Deleting the last digit and
        // typing it again therefore reports the finish a second time.
        if (text.length == passwordLength) {
            listener?.onInputFinish(text)
        }
    }

    fun setOnPasswordChangedListener(listener: OnPasswordChangedListener?) {
        this.listener = listener
    }

    /** Empties every cell; the listener hears an empty text. */
    fun clearPassword() {
        // Goes through the input's watcher like a typed change, so the cells and the listener
        // update together.
        input.setText("")
    }

    /** Moves the focus to the input and opens the keyboard. */
    fun forceInputViewGetFocus() {
        // Focusability is switched on before requestFocus, because requestFocus does not give
        // focus to a view that cannot take it.
        input.isFocusable = true
        input.isFocusableInTouchMode = true
        input.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The focus goes to the input, so focusing the row makes it ready for typing. */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        input.requestFocus(direction, previouslyFocusedRect)

    companion object {
        private const val DEFAULT_LENGTH = 6
        private const val LINE_WIDTH = 1
        private const val TEXT_SIZE = 16f
        private val LINE_COLOR = Color.parseColor("#E8E8E9")
    }
}
