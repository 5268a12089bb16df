/*
 * Inflates dialog_common_multiple. setTitle puts one text view in its content area, and addButton
 * appends text views to its button row. Both return the dialog, so calls chain. buildTextView
 * gives every text the same centred style and converts dp sizes to pixels.
 */
package lib.chat.ui.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import lib.chat.R
import vector.ext.bind.bindView
import vector.ext.ui.setMargins
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.layout.LayoutParamsFactory

/**
 * Result message of an operation: a title over a row of buttons, each of which closes the dialog.
 * Sizes and margins are in dp.
 */
class ResultDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_common_multiple

    private val layoutContent: LinearLayout by bindView(R.id.common_multiple_layout_content)

    private val layoutButtons: LinearLayout by bindView(R.id.common_multiple_layout_buttons)

    fun setTitle(
        @StringRes id: Int,
        textSize: Int = 20,
        @ColorRes colorRes: Int = R.color.text_title,
        marginTop: Int = 21,
        marginBottom: Int = 0
    ): ResultDialog {
        // The title is the only content, so a second call replaces the first.
        layoutContent.removeAllViews()
        val view = buildTextView(Res.getString2(id), textSize, colorRes)
        layoutContent.addView(view)
        // This is done after addView, once the view holds the LinearLayout params that margins
        // live in. For example, the default marginTop of 21 becomes dpToPx(21) pixels.
        view.setMargins(top = DensityConverter.dpToPx(marginTop), bottom = DensityConverter.dpToPx(marginBottom))
        return this
    }

    fun addButton(
        @StringRes id: Int,
        textSize: Int = 18,
        @ColorRes colorRes: Int = R.color.text_content,
        onClick: (() -> Unit)? = null
    ): ResultDialog {
        val view = buildTextView(Res.getString2(id), textSize, colorRes)
        // The dialog closes before onClick runs. With a null onClick, the button only closes the
        // dialog.
        view.setOnClickListener {
            dismiss()
            onClick?.invoke()
        }
        // Buttons share the row equally.
        layoutButtons.addView(view, LayoutParamsFactory.createLinear(0, -1).apply {
            // A width of 0 with weight 1 splits the row's width, so three buttons each get a
            // third. A height of -1 is MATCH_PARENT.
            weight = 1f
            gravity = Gravity.CENTER
        })
        return this
    }

    private fun buildTextView(text: CharSequence, textSize: Int, @ColorRes colorRes: Int): TextView {
        val view = TextView(context)
        // The size is set in px after converting from dp, so the default 18 becomes dpToPx(18)
        // pixels. Unlike sp, it does not follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityConverter.dpToPx(textSize).toFloat())
        view.setTextColor(Res.getColor(colorRes))
        view.gravity = Gravity.CENTER
        view.text = text
        return view
    }
}
