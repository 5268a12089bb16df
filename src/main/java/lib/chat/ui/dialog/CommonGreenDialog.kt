package lib.chat.ui.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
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

class CommonGreenDialog private constructor(context: Context): BaseDialog(context) {
    companion object {
        private const val DEFAULT_MARGIN_LEFT = 11
        private const val DEFAULT_MARGIN_RIGHT = 11

        /**
         * The constructor is private; callers configure the new dialog inside init, chaining the
         * add methods that each return this.
         */
        fun build(context: Context, init: CommonGreenDialog.() -> Unit): CommonGreenDialog {
            return CommonGreenDialog(context).apply {
                init()
            }
        }
    }

    private val liveSureClick = Live<Boolean>()

    override val layoutId: Int
        get() = R.layout.dialog_common_multiple

    private val layoutContent: LinearLayout by bindView(R.id.common_multiple_layout_content)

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
        // A title is a text row with larger, title-coloured defaults.
        return addText(title, textSize, colorId, marginTop, marginBottom)
    }

    /**
     * 图片(marginTop默认为42dp)
     */
    fun addImage(@DrawableRes icon: Int, width: Int = 85, height: Int = 85, marginTop: Int = 42
    ): CommonGreenDialog {
        // A plain View with the icon as its background, so the drawable is stretched to exactly
        // width by height dp (85 by 85 by default).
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
        // Margins are set after addView, once the view holds the layout params that layoutContent
        // gave it.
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
        val button = buildTextView(content, textSize, unSelectColorId)
        // The colour follows the gate: color_19d5ae while enabled, unSelectColorId otherwise.
        liveSureClick.observe {
            if (it) {
                button.setTextColor(Res.getColor(R.color.color_19d5ae))
            } else {
                button.setTextColor(Res.getColor(unSelectColorId))
            }
        }
        button.setClickListener {
            // Null counts as enabled: with no addIvStateText call the value is never set, so the
            // button always closes. Only an explicit false blocks it.
            if (liveSureClick.value != false) {
                // The dialog is dismissed before block runs, so block sees it already closing.
                dismiss()
                block?.invoke()
            }
        }
        // Width 0 with weight 1 makes every button share the row equally; -1 is MATCH_PARENT
        // height.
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
        // A 1px divider under the row, inset 11dp on both sides; marginTop and bottomMargin space
        // this line, not the text row.
        val lineParams = LayoutParamsFactory.createLinear(-1, 1)
        lineParams.topMargin = DensityConverter.dpToPx(marginTop)
        lineParams.bottomMargin = DensityConverter.dpToPx(bottomMargin)
        lineParams.leftMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_LEFT)
        lineParams.rightMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_RIGHT)

        val hintView = buildTextView(hint, hintSize, hintColor)
        val contentView = buildTextView(content, contentSize, contentColor)

        val layout = RelativeLayout(context)
        layout.addView(hintView)
        val contentParams = LayoutParamsFactory.createRelative(WRAP_CONTENT, WRAP_CONTENT)
        // The hint stays at the left edge and the content is pinned to the right edge of the same
        // row.
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layout.addView(contentView, contentParams)
        layoutContent.addView(layout)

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
        // The resource overload passes isSelect = true, so it starts selected and enables the sure
        // button, unlike the CharSequence overload's false default.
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
        val contentParams = LayoutParamsFactory.createLinear(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = DensityConverter.dpToPx(marginTop)
            leftMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_LEFT)
            rightMargin = DensityConverter.dpToPx(DEFAULT_MARGIN_RIGHT)
            bottomMargin = DensityConverter.dpToPx(marginBottom)
        }
        val layout = LinearLayout(context)
        val textView = buildTextView(content, textSize, colorId)

        val iv = ImageView(context).apply {
            // ivMargin is horizontal padding on both sides of the icon, not a layout margin.
            setPadding(DensityConverter.dpToPx(ivMargin), 0, DensityConverter.dpToPx(ivMargin), 0)
            setImageResource(ivDrawableRes)
            isSelected = isSelect
        }

        // Every call overwrites the shared gate, so with several state rows the last one added
        // sets the initial state, and any later icon tap overrides it.
        liveSureClick.set(isSelect)

        // Tapping the icon flips its selected state and mirrors it into the gate for the sure
        // button.
        iv.setOnClickListener {
            it.isSelected = !it.isSelected
            liveSureClick.set(it.isSelected)
        }

        layout.addView(iv)
        layout.addView(textView)
        layout.orientation = orientation
        layout.gravity = Gravity.CENTER
        layoutContent.addView(layout, contentParams)
        return this
    }

    private fun buildTextView(content: CharSequence?, textSize: Int = 16, @ColorRes colorId: Int = R.color.text_content): TextView {
        val textView = TextView(context)
        if (textSize != 0) {
            // textSize is in dp: it is converted to px and set as px, e.g. 16 at density 2 gives
            // 32px. Zero keeps the TextView default.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dpToPx(textSize))
        }
        // A colorId of 0 keeps the default text colour instead of resolving a resource.
        if (colorId != 0) {
            textView.setTextColor(Res.getColor(colorId))
        }
        // A null content shows empty text, which addTableRow relies on.
        textView.text = content
        textView.gravity = Gravity.CENTER
        return textView
    }
}
