/*
 * Builds a horizontal, vertically centred row of TextViews and ImageViews created in code. Each
 * item is padded 12 dp on both sides, sized to its content and stretched to the full slot height.
 * The add methods append and the set methods clear the row first. Text items fall back to
 * defaultTextColor and defaultTextSp, which NavBar fills in from its config. The companion offers
 * static forms of setText and addTitle for Java callers.
 */
package vector.design.ui.nav

import android.content.Context
import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One of the three slots of a NavBar (left, mid, right): a row of texts and icons. A color of 0
 * or a size of 0 takes the slot's default from the NavBarConfig; sizes are in px.
 */
open class BaseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Text size (sp) used when an item is added with size 0. */
    internal var defaultTextSp = DEFAULT_TEXT_SP

    /** Color used when an item is added with color 0; 0 keeps the TextView's own. */
    @ColorRes
    internal var defaultTextColor = 0

    /**
     * Vertical centring keeps items of different heights in one line through the middle of the
     * bar.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Resolves the string, then goes through the CharSequence form, so both forms share the same
     * defaults and padding.
     */
    fun addText(
        @StringRes textRes: Int,
        @ColorRes textColor: Int = 0,
        textSize: Int = 0,
        bold: Boolean = false,
        onClick: ((View) -> Unit)? = null
    ): TextView = addText(context.getString(textRes), textColor, textSize, bold, onClick)

    fun addText(
        text: CharSequence?,
        @ColorRes textColor: Int = 0,
        textSize: Int = 0,
        bold: Boolean = false,
        onClick: ((View) -> Unit)? = null
    ): TextView {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.maxLines = 1
        view.ellipsize = TextUtils.TruncateAt.END
        // An explicit color wins, then the slot default; with both 0 the TextView keeps its theme
        // color. Example: textColor 0 with defaultTextColor set to a resource gives that
        // resource's color.
        val color = if (textColor != 0) textColor else defaultTextColor
        if (color != 0) view.setTextColor(ContextCompat.getColor(context, color))
        // A positive size is taken as px; anything else uses the slot's sp default. For example,
        // 30 gives 30 px, while 0 or -1 gives defaultTextSp, which is 16 sp unless NavBar changed
        // it.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSp)
        }
        if (bold) view.typeface = Typeface.DEFAULT_BOLD
        // Converted on each call, so 12 dp becomes 24 px at density 2.
        val padding = dp(ITEM_PADDING_DP)
        view.setPadding(padding, 0, padding, 0)
        addItem(view, onClick)
        return view
    }

    /**
     * Like addText, but replaces whatever the slot held before.
     */
    fun setText(
        @StringRes textRes: Int,
        @ColorRes textColor: Int = 0,
        textSize: Int = 0,
        bold: Boolean = false,
        onClick: ((View) -> Unit)? = null
    ): TextView {
        // Clears every item in the slot, including views added with addChild.
        removeAllViews()
        return addText(textRes, textColor, textSize, bold, onClick)
    }

    fun setText(
        text: CharSequence?,
        @ColorRes textColor: Int = 0,
        textSize: Int = 0,
        bold: Boolean = false,
        onClick: ((View) -> Unit)? = null
    ): TextView {
        removeAllViews()
        return addText(text, textColor, textSize, bold, onClick)
    }

    /** The slot's title: like setText. */
    fun setTitle(
        @StringRes textRes: Int,
        @ColorRes textColor: Int = 0,
        textSize: Int = 0,
        bold: Boolean = false
    ): TextView = setText(textRes, textColor, textSize, bold)

    /**
     * CENTER_INSIDE scales an icon down to fit but never up, so a small icon keeps its own size.
     */
    fun addIcon(@DrawableRes icon: Int, onClick: ((View) -> Unit)? = null): ImageView {
        val view = ImageView(context)
        view.setImageResource(icon)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val padding = dp(ITEM_PADDING_DP)
        view.setPadding(padding, 0, padding, 0)
        addItem(view, onClick)
        return view
    }

    /**
     * Like addIcon, but replaces whatever the slot held before.
     */
    fun setIcon(@DrawableRes icon: Int, onClick: ((View) -> Unit)? = null): ImageView {
        removeAllViews()
        return addIcon(icon, onClick)
    }

    fun setImage(@DrawableRes icon: Int, onClick: ((View) -> Unit)? = null): ImageView = setIcon(icon, onClick)

    /** A text button replacing whatever the slot held before. */
    fun setButton(@StringRes textRes: Int, @ColorRes textColor: Int = 0, onClick: ((View) -> Unit)? = null): TextView =
        setText(textRes, textColor, onClick = onClick)

    /**
     * The view gets full slot height and content width and is appended after the current items.
     */
    fun addChild(view: View) {
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    private fun addItem(view: View, onClick: ((View) -> Unit)?) {
        // Without onClick the item gets no listener, so a plain TextView or ImageView stays
        // unclickable.
        if (onClick != null) view.setOnClickListener(NavItemClickListener(onClick))
        addChild(view)
    }

    /**
     * Truncates toward zero, so 12 dp at density 1.5 gives 18 px and 1 dp at density 0.75 gives 0.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private const val DEFAULT_TEXT_SP = 16f
        private const val ITEM_PADDING_DP = 12

        // The static forms take the slot as their first argument and forward to the instance
        // methods with the same defaults.
        @JvmStatic
        fun setText(
            v: BaseLayout,
            @StringRes textRes: Int,
            @ColorRes textColor: Int = 0,
            textSize: Int = 0,
            bold: Boolean = false
        ): TextView = v.setText(textRes, textColor, textSize, bold)

        // Replaces the slot's items with a text in the slot's default color and size.
        @JvmStatic
        fun setMidText(v: BaseLayout, text: CharSequence?): TextView = v.setText(text)

        /**
         * Sets a title into v. noBkg clears any background the slot was given; maxLines > 1 lets a
         * long title wrap.
         */
        @JvmStatic
        fun addTitle(
            v: BaseLayout,
            title: CharSequence?,
            @ColorRes textColor: Int = 0,
            textSize: Int = 0,
            bold: Boolean = false,
            noBkg: Boolean = false,
            maxLines: Int = 1
        ): TextView {
            // Clears the background of the slot v as a whole, not of the new TextView, and does so
            // before the text is set.
            if (noBkg) v.background = null
            // Applied after setText, so it overrides the one-line limit from addText; for example,
            // maxLines 2 lets a long title use two lines.
            return v.setText(title, textColor, textSize, bold).also { it.maxLines = maxLines }
        }

        // Resolves the string from v's context, then delegates to the CharSequence form.
        @JvmStatic
        fun addTitle(
            v: BaseLayout,
            @StringRes title: Int,
            @ColorRes textColor: Int = 0,
            textSize: Int = 0,
            bold: Boolean = false,
            noBkg: Boolean = false,
            maxLines: Int = 1
        ): TextView = addTitle(v, v.context.getString(title), textColor, textSize, bold, noBkg, maxLines)
    }
}
