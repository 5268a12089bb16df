/*
 * A dialog with an optional title, a content text and a horizontal row of equal-width text
 * buttons. Instances come only from build or create, because the constructor is private; the init
 * lambda configures the new dialog before it is returned. The message and positive-button helpers
 * all lead into setContent and addButton, and every button dismisses the dialog before running its
 * callback.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import lxtx.im.app.R
import lib.chat.ui.dialog.BaseDialog
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.util.layout.LayoutParamsFactory
import vector.util.Res
import vector.util.UIUtil

@Suppress("unused")
open class CommonDialog private constructor(context: Context) : BaseDialog(context) {
    private val tvTitle: TextView by bindView(R.id.common_tv_title)
    private val tvContent: TextView by bindView(R.id.common_tv_content)
    private val buttons: LinearLayout by bindView(R.id.common_layout_buttons)

    override val layoutId: Int
        get() = R.layout.dialog_common

    override fun setViews() {
        // Every instance dims the background at 0.15 and can be cancelled by a touch outside it.
        setDimAmount(0.15f)
        setOutsideCancelable(true)
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
        // Null clears and hides the title, while any non-null string, even an empty one, shows it.
        if (title != null) {
            ViewUtils.show(tvTitle)
        } else {
            ViewUtils.hide(tvTitle)
        }
    }

    override fun setTitle(@StringRes resId: Int) {
        setTitle(Res.getString2(resId))
    }

    fun setContent(content: String?, bold: Boolean = false) {
        tvContent.text = content
        // Passing false leaves the typeface alone, so it does not undo an earlier bold call.
        if (bold) {
            tvContent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    fun setContent(@StringRes resId: Int, bold: Boolean = false) {
        setContent(Res.getString2(resId), bold)
    }

    fun addButton(
        @StringRes textId: Int,
        textSize: Int = 17,
        @ColorRes colorId: Int = R.color.color_19d5ae,
        onClick: (() -> Unit)? = null
    ) {
        addButton(Res.getString2(textId), textSize, colorId, onClick)
    }

    fun addButton(
        text: String,
        textSize: Int = 17,
        @ColorRes colorId: Int = R.color.color_19d5ae,
        onClick: (() -> Unit)? = null
    ) {
        val view = TextView(dialogContext())
        view.gravity = Gravity.CENTER
        view.setSingleLine()
        view.text = text
        // A size of 0 keeps the TextView's default size; otherwise the value is in dp and is
        // converted to pixels, so the default 17 becomes 17 dp.
        if (textSize != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dpToPx(textSize).toFloat())
        }
        // A colour id of 0 keeps the default text colour instead of looking up a resource.
        if (colorId != 0) {
            view.setTextColor(Res.getColorStateList(colorId))
        }
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed; a null onClick only dismisses.
        ViewUtils.setOnClickListener(view) {
            dismissDialog()
            onClick?.invoke()
        }
        view.minHeight = DensityConverter.dpToPx(44)
        // A width of 0 with weight 1 and a height of -1 (match parent) gives each button an equal
        // share of the row; with two buttons, each takes half.
        val params = LayoutParamsFactory.createLayoutParams(0, -1)
        params.weight = 1f
        params.gravity = Gravity.CENTER
        buttons.addView(view, params)
    }

    /** The message is the dialog's content text. */
    fun setMessage(message: String?) = setContent(message)

    fun setMessage(@StringRes resId: Int) = setContent(resId)

    fun setMessageText(message: String?) = setContent(message)

    /** Adds a button in the default style; like every button it dismisses the dialog first. */
    fun setPositiveButton(@StringRes textId: Int, onClick: (() -> Unit)? = null) = addButton(textId, onClick = onClick)

    fun positiveButton(@StringRes textId: Int, onClick: (() -> Unit)? = null) = setPositiveButton(textId, onClick)

    // Makes every button whose text equals txt bold.
    fun setTxtBold(txt: String) {
        // Only buttons added before this call are checked, so call it after the matching addButton
        // calls.
        for (i in 0 until buttons.childCount) {
            val view = buttons.getChildAt(i) as? TextView
            if (view != null && view.text == txt) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    companion object {
        /**
         * The dialog is configured but not shown here.
         */
        fun build(
            context: Context,
            init: CommonDialog.() -> Unit
        ): CommonDialog {
            val dialog = CommonDialog(context)
            init(dialog)
            return dialog
        }

        fun create(context: Context, init: CommonDialog.() -> Unit): CommonDialog = build(context, init)
    }
}
