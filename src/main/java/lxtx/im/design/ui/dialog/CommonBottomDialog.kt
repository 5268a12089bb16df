/*
 * A bottom menu dialog is configured inside build's init block with an optional title, then menu
 * rows added to one container, and a cancel view that closes it. menuCount counts the items
 * already placed, title included, so every row after the first item gets a 1-pixel divider above
 * it. setTitle therefore needs to run before addMenu for the first row to be divided from the
 * title. Each row dismisses the dialog before running its click callback. setCancel only restyles
 * the fixed cancel view and does not touch the count.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lxtx.im.app.R
import lib.chat.ui.dialog.BaseDialog
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.util.layout.LayoutParamsFactory
import vector.util.Res
import vector.util.UIUtil

/**
 * The private constructor means instances come only from build.
 */
class CommonBottomDialog private constructor(context: Context) : BaseDialog(context) {

    private val frameTitle: ViewGroup by bindView(R.id.dialog_bottom_frame_title)
    private val tvTitle: TextView by bindView(R.id.dialog_bottom_tv_title)
    private val tvCancel: TextView by bindView(R.id.dialog_bottom_tv_cancel)

    /**
     * Nonzero means the next addMenu call must draw a divider first.
     */
    private var menuCount = 0

    override val layoutId: Int
        get() = R.layout.dialog_bottom_commom

    override fun setViews() {
        setGravity(Gravity.BOTTOM)
        setCloseView(tvCancel)
    }

    override fun setTitle(@StringRes resId: Int) {
        setTitle(Res.getString2(resId))
    }

    fun setTitle(title: String) {
        ViewUtils.show(tvTitle)
        tvTitle.text = title
        // Counting the title makes the first menu row draw a divider beneath it.
        menuCount += 1
    }

    fun addMenu(@StringRes resId: Int, textSize: Int = 17, @ColorRes colorId: Int = R.color.text_3a3f5c, click: (() -> Unit)? = null) {
        addMenu(Res.getString2(resId), textSize, colorId, click)
    }

    fun addMenu(content: String, textSize: Int = 17, @ColorRes colorId: Int = R.color.text_3a3f5c, click: (() -> Unit)? = null) {
        // Example: a title plus two menus gives counts 1 and then 2 at each addMenu call, so each
        // row gets one divider and there are two in total.
        if (menuCount > 0) {
            val line = View(context)
            line.setBackgroundColor(Res.getColor(R.color.divider))
            frameTitle.addView(line, LayoutParamsFactory.create(-1, 1))
        }

        val menu = TextView(context)
        menu.gravity = Gravity.CENTER
        menu.setSingleLine()
        menu.text = content

        // A value of 0 for the size or colour keeps the TextView default; the size is given in dp
        // and converted to px, so COMPLEX_UNIT_PX stops it being scaled twice.
        if (textSize != 0)
            menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dpToPx(textSize).toFloat())
        if (colorId != 0)
            menu.setTextColor(Res.getColorStateList(colorId))

        // The dialog dismisses before the callback, so a callback that opens another dialog does
        // not stack on this one.
        ViewUtils.setOnClick(menu) {
            dismiss()
            click?.invoke()
        }
        // -1 is match-parent width; each row is 45 dp tall.
        frameTitle.addView(menu, LayoutParamsFactory.create(-1, DensityConverter.dpToPx(45)))

        menuCount += 1
    }

    fun setCancel(@StringRes resId: Int, textSize: Int = 17, @ColorRes colorId: Int = R.color.text_ff6066) {
        setCancel(Res.getString2(resId), textSize, colorId)
    }

    /**
     * The same 0 rules apply as in addMenu.
     */
    fun setCancel(content: String, textSize: Int = 17, @ColorRes colorId: Int = R.color.text_ff6066) {
        tvCancel.text = content

        if (textSize != 0)
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dpToPx(textSize).toFloat())
        if (colorId != 0)
            tvCancel.setTextColor(Res.getColorStateList(colorId))
    }

    companion object {
        /**
         * init runs on the new dialog before it is returned; showing it is left to the caller.
         */
        fun build(context: Context, init: CommonBottomDialog.() -> Unit): CommonBottomDialog {
            val dialog = CommonBottomDialog(context)
            init(dialog)
            return dialog
        }
    }
}
