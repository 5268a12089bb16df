/*
 * Builds a dialog whose body is put together at run time: each add call creates a view and appends
 * it either to the content container or to the bottom button row, both looked up by id in the
 * dialog_common_multiple layout, and returns the dialog so calls chain inside the build block.
 * Views appear in the order the add calls are made. The many short methods only forward to a few
 * core adders with fixed defaults. One shared Live<Boolean> links state icons to sure buttons:
 * tapping an icon writes its selection into it, and sure buttons recolor from it and refuse to
 * close while it holds false.
 */
package lib.chat.ui.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.live.Live
import lib.chat.R
import vector.ext.ui.setClickListener
import vector.ext.ui.setMargins
import vector.ext.bind.bindView
import vector.fit.DensityConverter
import vector.util.layout.LayoutParamsFactory
import vector.util.Res
import vector.util.UIUtil

/**
 * The constructor is private, so instances come only from the companion's build, create or show,
 * which run the init block on the new dialog before returning it.
 */
class CommonGreenDialog private constructor(context: Context): BaseDialog(context) {
    companion object {
        private const val DEFAULT_MARGIN_LEFT = 11
        private const val DEFAULT_MARGIN_RIGHT = 11

        /**
         * Runs init with the new dialog as receiver, so the block calls add methods directly; the
         * dialog is not shown here.
         */
        fun build(context: Context, init: CommonGreenDialog.() -> Unit): CommonGreenDialog {
            return CommonGreenDialog(context).also { init(it) }
        }

        /**
         * Identical to build; kept as a second entry name.
         */
        fun create(context: Context, init: CommonGreenDialog.() -> Unit): CommonGreenDialog = build(context, init)

        /** Builds the dialog and shows it at once. */
        fun show(context: Context, init: CommonGreenDialog.() -> Unit): CommonGreenDialog =
            build(context, init).apply { show() }

        /** For callers that write CommonGreenDialog.builder.build(...). */
        val builder: Companion
            get() = this

        /**
         * Default dp for setContent, used for both its top and bottom margin.
         */
        private const val DEFAULT_CONTENT_MARGIN = 28
    }

    /**
     * Gate shared by every sure button: false blocks their click and gives them unSelectColorId,
     * true turns them green. Only addIvStateText writes it, once at setup and again on each icon
     * tap, so with several state rows the last write decides.
     */
    private val liveSureClick = Live<Boolean>()

    override val layoutId: Int
        get() = R.layout.dialog_common_multiple

    /**
     * Receives every added view except buttons; limitLastLine and addTextRes rely on the newest
     * row being its last child.
     */
    private val layoutContent: LinearLayout by bindView(R.id.common_multiple_layout_content)

    /**
     * Each button is added with zero width and weight 1, so n buttons split this row into n equal
     * parts; two buttons get half each.
     */
    private val layoutButtons: LinearLayout by bindView(R.id.common_multiple_layout_buttons)

    /**
     * 添加标题(来自资源)
     */
    fun addTitle(@StringRes id: Int,
                 textSize: Int = 20,
                 @ColorRes colorId: Int = R.color.text_title,
                 marginTop: Int = 21,
                 marginBottom: Int = 0
    ): CommonGreenDialog {
        // Resolves the string through Res.getString2, then uses the CharSequence overload, so both
        // forms build the same view.
        return addTitle(Res.getString2(id), textSize, colorId, marginTop, marginBottom)
    }

    /**
     * 添加标题
     */
    fun addTitle(title: CharSequence,
                 textSize: Int = 20,
                 @ColorRes colorId: Int = R.color.text_title,
                 marginTop: Int = 21,
                 marginBottom: Int = 0
    ): CommonGreenDialog {
        // A title is an ordinary text row, only larger (20) and in the title color.
        return addText(title, textSize, colorId, marginTop, marginBottom)
    }

    /**
     * 图片(marginTop默认为42dp)
     */
    fun addImage(@DrawableRes icon: Int, width: Int = 85, height: Int = 85, marginTop: Int = 42
    ): CommonGreenDialog {
        // A plain View carries the drawable as its background, so the image is stretched to width
        // by height dp, 85 by 85 unless given.
        val imageView = View(context)
        val imageViewParams = LayoutParamsFactory.createLinear(DensityConverter.dpToPx(width), DensityConverter.dpToPx(height))
        imageViewParams.topMargin = DensityConverter.dpToPx(marginTop)
        imageView.layoutParams = imageViewParams
        imageView.setBackgroundResource(icon)
        layoutContent.addView(imageView)

        return this
    }

    /**
     * 添加文本内容(来自资源)
     */
    fun addText(@StringRes id: Int,
                textSize: Int = 16,
                @ColorRes colorId: Int = R.color.text_content,
                marginTop: Int = 9,
                marginBottom: Int = 0
    ): CommonGreenDialog {
        return addText(Res.getString2(id), textSize, colorId, marginTop, marginBottom)
    }

    /**
     * 添加文本内容
     */
    fun addText(content: CharSequence,
                textSize: Int = 16,
                @ColorRes colorId: Int = R.color.text_content,
                marginTop: Int = 9,
                marginBottom: Int = 0
    ): CommonGreenDialog {
        val contentView = buildTextView(content, textSize, colorId)
        layoutContent.addView(contentView)
        // The margins are applied after addView, once the view already carries the params its
        // parent assigned.
        contentView.setMargins(top = DensityConverter.dpToPx(marginTop), bottom = DensityConverter.dpToPx(marginBottom))
        return this
    }

    /**
     * 添加按钮(来自资源)
     */
    fun addSureButton(@StringRes id: Int,
                      textSize: Int = 18,
                      @ColorRes unSelectColorId: Int = R.color.color_19d5ae,
                      block: (() -> Unit)? = null
    ): CommonGreenDialog {
        return addSureButton(Res.getString2(id), textSize, unSelectColorId, block)
    }

    /**
     * 添加按钮
     */
    fun addSureButton(content: CharSequence,
                      textSize: Int = 18,
                      @ColorRes unSelectColorId: Int = R.color.color_19d5ae,
                      block: (() -> Unit)? = null
    ): CommonGreenDialog {
        // Starts in unSelectColorId; the observer below swaps it to green or back as the gate
        // changes.
        val button = buildTextView(content, textSize, unSelectColorId)
        // Recolors on each value the observer receives: true gives the fixed green, false restores
        // unSelectColorId.
        liveSureClick.observe {
            if (it) {
                button.setTextColor(Res.getColor(R.color.color_19d5ae))
            } else {
                button.setTextColor(Res.getColor(unSelectColorId))
            }
        }
        button.setClickListener {
            // Blocks only a false value; true and null both let the click dismiss the dialog and
            // then run block.
            if (liveSureClick.value != false) {
                dismiss()
                block?.invoke()
            }
        }
        // -1 is MATCH_PARENT, so the button fills the row's height while its width comes from its
        // weight.
        layoutButtons.addView(button, LayoutParamsFactory.createLinear(0, -1).apply {
            weight = 1.0F
            gravity = Gravity.CENTER
        })
        return this
    }
    
    /**
     * 添加行为（来自资源）
     */
    fun addButton(@StringRes id: Int,
                  textSize: Int = 18,
                  @ColorRes colorId: Int = R.color.text_content,
                  block: (() -> Unit)? = null
    ): CommonGreenDialog {
        return addButton(Res.getString2(id), textSize, colorId, block)
    }

    /**
     * 添加行为
     */
    fun addButton(content: CharSequence,
                  textSize: Int = 18,
                  @ColorRes colorId: Int = R.color.text_content,
                  block: (() -> Unit)? = null
    ): CommonGreenDialog {
        val textView = buildTextView(content, textSize, colorId)
        // Plain buttons ignore the gate: every click dismisses first and then runs block.
        textView.setClickListener {
            dismiss()
            block?.invoke()
        }
        layoutButtons.addView(textView, LayoutParamsFactory.createLinear(0, -1).apply {
            weight = 1.0F
            gravity = Gravity.CENTER
        })
        return this
    }

    /**
     * 添加表格行
     */
    fun addTableRow(hint: CharSequence,
                    @ColorRes hintColor: Int = R.color.color_19d5ae,
                    hintSize: Int = 16,
                    content: CharSequence?,
                    @ColorRes contentColor: Int = R.color.color_19d5ae,
                    contentSize: Int = 16,
                    marginTop: Int = DEFAULT_MARGIN_LEFT,
                    bottomMargin: Int = 0
    ): CommonGreenDialog {
        // Divider params: full width and a height of 1 that is not run through dpToPx, while its
        // four margins are converted from dp.
        val lineParams = LayoutParamsFactory.createLinear(-1, 1)
        lineParams.topMargin = DensityConverter.dpToPx(marginTop)
        lineParams.bottomMargin = DensityConverter.dpToPx(bottomMargin)
        lineParams.leftMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_LEFT)
        lineParams.rightMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_RIGHT)

        val hintView = buildTextView(hint, hintSize, hintColor)
        val contentView = buildTextView(content, contentSize, contentColor)

        // Hint and value share a RelativeLayout: the hint keeps default params at the left, and
        // the value is pinned to the right edge, so long text from either side can overlap.
        val layout = RelativeLayout(context)
        layout.addView(hintView)
        val contentParams = LayoutParamsFactory.createRelative(WRAP_CONTENT, WRAP_CONTENT)
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layout.addView(contentView, contentParams)
        layoutContent.addView(layout)

        // The divider goes in as a separate child after the row, which is why marginTop and
        // bottomMargin space the line rather than the text.
        val line = View(context)
        line.setBackgroundColor(Res.getColor(R.color.color_e8e8e9))
        layoutContent.addView(line, lineParams)
        return this
    }

    /**
     * 添加图片文字行(来自资源)
     */
    fun addIvStateText(@StringRes id: Int,
                       textSize: Int = 16,
                       @DrawableRes ivDrawableRes: Int = 0,
                       @ColorRes colorId: Int = R.color.text_content,
                       marginTop: Int = 9,
                       marginBottom: Int = 0,
                       ivMargin: Int = 6,
                       orientation: Int = LinearLayout.HORIZONTAL
    ): CommonGreenDialog {
        return addIvStateText(Res.getString2(id), textSize, ivDrawableRes, colorId, marginTop, marginBottom, ivMargin, true, orientation)
    }

    /**
     * 图片文字行
     */
    fun addIvStateText(content: CharSequence,
                       textSize: Int = 16,
                       @DrawableRes ivDrawableRes: Int = 0,
                       @ColorRes colorId: Int = R.color.text_content,
                       marginTop: Int = 9,
                       marginBottom: Int = 0,
                       ivMargin: Int = 6,
                       isSelect: Boolean = false,
                       orientation: Int = LinearLayout.HORIZONTAL
    ): CommonGreenDialog {
        // Row params: full width, side insets of DEFAULT_MARGIN_LEFT and DEFAULT_MARGIN_RIGHT, and
        // top and bottom from the caller, all in dp.
        val contentParams = LayoutParamsFactory.createLinear(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = DensityConverter.dpToPx(marginTop)
            leftMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_LEFT)
            rightMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_RIGHT)
            bottomMargin = DensityConverter.dpToPx(marginBottom)
        }
        val layout = LinearLayout(context)
        val textView = buildTextView(content, textSize, colorId)

        // ivMargin pads the icon on both sides, separating it from the text; the selected flag
        // lets a state-list drawable show the current choice.
        val iv = ImageView(context).apply {
            setPadding(DensityConverter.dpToPx(ivMargin), 0, DensityConverter.dpToPx(ivMargin), 0)
            setImageResource(ivDrawableRes)
            isSelected = isSelect
        }

        // Sets the gate to the row's starting state, so a sure button added later starts enabled
        // or disabled to match.
        liveSureClick.setValue(isSelect)

        // Each tap flips the icon's selection and pushes the new value to the gate, which recolors
        // and enables or disables the sure buttons.
        iv.setOnClickListener {
            it.isSelected = !it.isSelected
            liveSureClick.setValue(it.isSelected)
        }

        layout.addView(iv)
        layout.addView(textView)
        // HORIZONTAL puts the icon before the text on one line; VERTICAL stacks the icon above it.
        layout.orientation = orientation
        layout.gravity = Gravity.CENTER
        layoutContent.addView(layout, contentParams)
        return this
    }

    // Shorter forms used by the screens. Titles keep the addTitle look, contents and messages the
    // addText look; "button", "positive", "ok" and "right" buttons are green, "action", "negative"
    // and "left" ones keep the plain button color. Every button closes the dialog before its block.

    /** Title limited to maxLines lines (0 = no limit). */
    fun addTitle(@StringRes id: Int, maxLines: Int): CommonGreenDialog =
        addTitle(id).limitLastLine(maxLines)

    /**
     * Runs addText first so the new TextView is the last child when limitLastLine looks for it.
     */
    fun addContent(@StringRes id: Int, maxLines: Int = 0): CommonGreenDialog =
        addText(id).limitLastLine(maxLines)

    fun addContent(content: CharSequence, maxLines: Int = 0): CommonGreenDialog =
        addText(content).limitLastLine(maxLines)

    /** Title; size is a line limit like maxLines, padding extra space above and below in dp. */
    fun addTextRes(@StringRes textRes: Int, maxLines: Int = 0, size: Int = 0, padding: Int = 0): CommonGreenDialog {
        // maxLines wins when positive, otherwise size is the limit: maxLines 0 with size 2 gives
        // two lines, and both 0 leaves it unlimited.
        addTitle(textRes).limitLastLine(if (maxLines > 0) maxLines else size)
        if (padding > 0) {
            val px = DensityConverter.dpToPx(padding)
            // Pads the title just added, inside its own bounds; px of spacing goes above and below
            // the text.
            layoutContent.getChildAt(layoutContent.childCount - 1)?.setPadding(0, px, 0, px)
        }
        return this
    }

    fun addContentRes(@StringRes contentRes: Int, maxLines: Int = 0): CommonGreenDialog = addContent(contentRes, maxLines)

    /**
     * Uses addButton's default text_content color, unlike addButtonRes.
     */
    fun addAction(@StringRes id: Int, block: (() -> Unit)? = null): CommonGreenDialog = addButton(id, block = block)

    fun addActionRes(@StringRes actionRes: Int, block: (() -> Unit)? = null): CommonGreenDialog = addAction(actionRes, block)

    /**
     * Same as addAction apart from the green color.
     */
    fun addButtonRes(@StringRes buttonRes: Int, block: (() -> Unit)? = null): CommonGreenDialog =
        addButton(buttonRes, colorId = R.color.color_19d5ae, block = block)

    fun addButton(@StringRes id: Int, @ColorRes color: Int, block: (() -> Unit)? = null): CommonGreenDialog =
        addButton(id, colorId = color, block = block)

    fun addButton(content: CharSequence, @ColorRes valueColor: Int, block: (() -> Unit)? = null): CommonGreenDialog =
        addButton(content, colorId = valueColor, block = block)

    /**
     * Passes the same 85, 85, 42 values as the full overload's defaults.
     */
    fun addImage(@DrawableRes imageResId: Int): CommonGreenDialog = addImage(imageResId, 85, 85, 42)

    /** A state icon on its own. */
    fun addIvStateTextRes(@DrawableRes icon: Int): CommonGreenDialog = addImage(icon)

    /**
     * Goes through the resource overload, which always starts the icon selected and so sets the
     * gate to true.
     */
    fun addIvStateTextRes(@StringRes id: Int, textSize: Int, @DrawableRes ivDrawableRes: Int, @ColorRes colorId: Int,
                          marginTop: Int, marginBottom: Int, ivMargin: Int, orientation: Int): CommonGreenDialog =
        addIvStateText(id, textSize, ivDrawableRes, colorId, marginTop, marginBottom, ivMargin, orientation)

    /** The only text of a dialog; marginDp goes above and below it. */
    fun setContent(@StringRes id: Int, @ColorRes contentColor: Int = R.color.text_content, contentSize: Int = 16,
                   marginDp: Int = DEFAULT_CONTENT_MARGIN): CommonGreenDialog =
        addText(id, contentSize, contentColor, marginDp, marginDp)

    fun setHeader(@StringRes id: Int, textSize: Int, @ColorRes colorId: Int, marginTop: Int, marginBottom: Int): CommonGreenDialog =
        addTitle(id, textSize, colorId, marginTop, marginBottom)

    fun setContentTitle(@StringRes id: Int, textSize: Int, @ColorRes colorId: Int, marginTop: Int, marginBottom: Int): CommonGreenDialog =
        setHeader(id, textSize, colorId, marginTop, marginBottom)

    /** A hint and value row added to dialog. */
    fun addItem(dialog: CommonGreenDialog, hint: CharSequence, @ColorRes hintColor: Int = R.color.text_content,
                @ColorRes valueColor: Int = R.color.text_content, valueText: CharSequence?): CommonGreenDialog =
        dialog.addTableRow(hint, hintColor, content = valueText, contentColor = valueColor)

    /**
     * Same row as addItem, but added to this dialog.
     */
    fun setContentValue(hint: CharSequence, @ColorRes hintColor: Int = R.color.text_content,
                        @ColorRes valueColor: Int = R.color.text_content, value: CharSequence?): CommonGreenDialog =
        addTableRow(hint, hintColor, content = value, contentColor = valueColor)

    fun setOkButton(content: CharSequence, @ColorRes color: Int = R.color.color_19d5ae, block: (() -> Unit)? = null): CommonGreenDialog =
        addButton(content, colorId = color, block = block)

    fun setIcon(@DrawableRes icon: Int): CommonGreenDialog = addImage(icon)

    /** Adds a title row; the dialog has no window title. */
    override fun setTitle(@StringRes titleId: Int) {
        addTitle(titleId)
    }

    fun setMessage(@StringRes id: Int): CommonGreenDialog = addText(id)

    fun setNegativeButton(@StringRes id: Int, block: (() -> Unit)? = null): CommonGreenDialog = addAction(id, block)

    fun setPositiveButton(@StringRes id: Int, block: (() -> Unit)? = null): CommonGreenDialog = addButtonRes(id, block)

    /**
     * The size value goes to buildTextView, which converts it the same way as every other text
     * size.
     */
    fun title(@StringRes id: Int, textSizeDp: Int = 20): CommonGreenDialog = addTitle(id, textSize = textSizeDp)

    fun content(@StringRes id: Int): CommonGreenDialog = addText(id)

    fun message(content: CharSequence, textSize: Int = 16, @ColorRes colorId: Int = R.color.text_content): CommonGreenDialog =
        addText(content, textSize, colorId)

    fun negative(@StringRes id: Int, block: (() -> Unit)? = null): CommonGreenDialog = addAction(id, block)

    fun positive(@StringRes id: Int, block: (() -> Unit)? = null): CommonGreenDialog = addButtonRes(id, block)

    fun leftButton(@StringRes id: Int, onClickListener: (() -> Unit)? = null): CommonGreenDialog = addAction(id, onClickListener)

    fun rightButton(@StringRes id: Int, onClickListener: (() -> Unit)? = null): CommonGreenDialog = addButtonRes(id, onClickListener)

    /**
     * Another name for show.
     */
    fun display() = show()

    // Limits the text row added last; 0 leaves it unlimited.
    private fun limitLastLine(maxLines: Int): CommonGreenDialog {
        // The as? cast gives null when the last child is a row layout, an image or a divider, or
        // when the container is empty; then nothing changes.
        val view = layoutContent.getChildAt(layoutContent.childCount - 1) as? TextView
        if (maxLines > 0 && view != null) {
            // Text beyond the limit is cut at the end with an ellipsis.
            view.maxLines = maxLines
            view.ellipsize = TextUtils.TruncateAt.END
        }
        return this
    }

    /**
     * Every text row, title, table cell and button is made here, so changes to it reach all of
     * them.
     */
    private fun buildTextView(content: CharSequence?, textSize: Int = 16, @ColorRes colorId: Int = R.color.text_content): TextView {
        val textView = TextView(context)
        // Zero skips the call and keeps the TextView's default size, and a colorId of 0 likewise
        // keeps its default color.
        if (textSize != 0) {
            // The size is converted by UIUtil.dpToPx and set in raw pixels, so it follows screen
            // density but not the system font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dpToPx(textSize).toFloat())
        }
        if (colorId != 0) {
            textView.setTextColor(Res.getColor(colorId))
        }
        textView.text = content
        // Centers the text inside the view's own bounds; where the view sits depends on the params
        // of its container.
        textView.gravity = Gravity.CENTER
        return textView
    }
}
