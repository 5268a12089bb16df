/*
 * Binds a list of Authenticate form rows (divider, input, text, image, button, select) to
 * RecyclerView holders, picking a layout from the item's InfoType ordinal. addAll records the
 * index of each row that carries a related key, so getRelatedItem and the invalidate overrides can
 * find the row keyed 8. They read that row as an AuthenticateButton and set its check flag from
 * whether every other related row has a non-empty result. Input rows write typed text back into
 * their item and trigger that refresh, while image, button and select rows pass clicks on through
 * bindClick.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewTreeObserver
import lxtx.im.app.R
import lxtx.im.model.setting.Authenticate
import lxtx.im.model.setting.AuthenticateButton
import lxtx.im.model.setting.AuthenticateDivider
import lxtx.im.model.setting.AuthenticateImage
import lxtx.im.model.setting.AuthenticateInput
import lxtx.im.model.setting.AuthenticateSelect
import lxtx.im.model.setting.AuthenticateText
import lxtx.im.model.setting.InfoType
import lxtx.im.design.ui.adapter.setting.SelectHolder
import vector.adapter.MultiAdapterEx
import vector.ext.Strings
import vector.ext.view.padding
import vector.fit.DensityConverter
import vector.network.image.CornerShaper
import vector.network.image.ScaleType
import vector.util.Res

class AuthenticateAdapter : MultiAdapterEx<Authenticate, AuthenticateHolder>() {

    /**
     * Built once and shared by every image row, with a 4 dp radius converted to pixels.
     */
    private val corner by lazy { CornerShaper(DensityConverter.dp(4)) }

    /**
     * Related key to its index within the latest batch given to addAll; if a key appears twice,
     * the later index wins.
     */
    private val relatedPosition by lazy { LinkedHashMap<Any, Int>() }

    /**
     * Keyed by the EditText itself, so a recycled holder can find and detach the watcher it was
     * last given.
     */
    private val inputWatchers by lazy { HashMap<Any, TextWatcher>() }


    /**
     * A safe cast gives null when the item's class does not match its type, and each style method
     * then returns without binding; SAMPLE rows get no binding here.
     */
    override fun refreshView(position: Int, holder: AuthenticateHolder, itemType: Int) {
        val item = getItem(position) ?: return
        when (item.type) {
            InfoType.DIVIDER -> setDividerStyle(item as? AuthenticateDivider, holder.dividerHolder)
            InfoType.INPUT -> setInputStyle(item as? AuthenticateInput, holder.inputHolder)
            InfoType.TEXT -> setTextStyle(item as? AuthenticateText, holder.textHolder)
            InfoType.IMAGE -> setImageStyle(position, item as? AuthenticateImage, holder.imageHolder)
            InfoType.BUTTON -> setButtonStyle(position, item as? AuthenticateButton, holder.buttonHolder)
            InfoType.SELECT -> setSelectStyle(position, item as? AuthenticateSelect, holder.selectHolder)
            else -> {
            }
        }
    }


    override fun getLayoutId(itemType: Int): Int {
        // itemType is the ordinal produced by getItemViewType, so values()[itemType] maps it back
        // to the enum; an ordinal out of range throws.
        return when (InfoType.values()[itemType]) {
            InfoType.DIVIDER -> R.layout.layout_item_authenticate_divider
            InfoType.INPUT -> R.layout.layout_item_authenticate_input
            InfoType.TEXT -> R.layout.layout_item_authenticate_text
            InfoType.IMAGE -> R.layout.layout_item_authenticate_image
            InfoType.SAMPLE -> R.layout.layout_item_authenticate_sample
            InfoType.BUTTON -> R.layout.layout_item_authenticate_button
            InfoType.SELECT -> R.layout.layout_item_authenticate_select
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item maps to ordinal 0, the first InfoType.
        return getItem(position)?.type?.ordinal ?: 0
    }

    override fun addAll(data: List<Authenticate>?) {
        data ?: return
        /*记录每个关联标识在本次数据中的位置*/
        for (i in 0 until data.size) {
            val related = data[i].related
            if (related != null) {
                relatedPosition[related] = i
            }
        }

        super.addAll(data)
    }

    override fun invalidate(position: Int) {
        /*检查提交按钮的可点击性*/
        val button = getRelatedItem(8) as? AuthenticateButton
        button?.run {
            /*判断是否其他选项都有结果*/
            this.check = getDataList()?.filter { it.related != null && it.related != 8 }?.all {
                Strings.isNotEmpty(it.result)
            } ?: false
        }

        val item = getItem(position)
        // Skipped when this row is the button itself, because the final call below already
        // refreshes it.
        if (item?.related != 8) {
            /*刷新提交按钮的状态*/
            relatedPosition[8]?.also { super.invalidate(it) }
        }

        super.invalidate(position)
    }

    override fun invalidate() {
        super.invalidate()
        // Goes through this class's invalidate(position), not super, so check is recomputed after
        // a full refresh.
        relatedPosition[8]?.also { invalidate(it) }
    }

    /*根据关联标识取对应的数据*/
    fun getRelatedItem(related: Any): Authenticate? {
        // An unknown key returns null before getItem is reached.
        return super.getItem(relatedPosition[related] ?: return null)
    }

    /*输入框类型的数据*/
    private fun setInputStyle(input: AuthenticateInput?, holder: InputHolder) {
        input ?: return
        holder.tvHint.text = input.name
        holder.etContext.hint = input.hint
        // The old watcher must be removed before setText, or setText would fire it and write this
        // text into the item previously bound to the holder.
        inputWatchers.remove(holder.etContext)?.also { holder.etContext.removeTextChangedListener(it) }
        holder.etContext.setText(input.result)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                input.result = s?.toString()
                // Each keystroke refreshes the button row so its enabled state follows the current
                // results.
                relatedPosition[8]?.also(this@AuthenticateAdapter::invalidate)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        }
        holder.etContext.addTextChangedListener(watcher)
        inputWatchers[holder.etContext] = watcher
        holder.etContext.filters = input.filter
    }

    private fun setTextStyle(text: AuthenticateText?, holder: TextHolder) {
        text ?: return
        val view = holder.tvText
        view.text = text.context
        view.setBackgroundResource(text.backgroundColor)
        view.setTextColor(getColor(text.textColor))
        view.setPadding(text.paddingLeft, text.paddingTop, text.paddingRight, text.paddingBottom)
        // size is read as raw pixels, not sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.size.toFloat())
    }

    /**
     * 横向分割线
     */
    private fun setDividerStyle(divider: AuthenticateDivider?, holder: DividerHolder) {
        divider ?: return
        holder.layoutItem.setBackgroundResource(divider.backgroundColor)
        val view = holder.divider
        view.setBackgroundResource(divider.dividerColor)
        view.padding(left = divider.marginLeft, right = divider.marginRight)
        // The height is set in a pre-draw pass, once the view is attached and its layoutParams
        // exist.
        val observer = view.viewTreeObserver
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val copy = view.layoutParams
                // copy points to the same params object, so setting the height and then assigning
                // the params back makes the view request a new layout with that height.
                view.layoutParams.height = divider.height
                view.layoutParams = copy
                // The listener removes itself after one pass; if the captured observer is no
                // longer alive, it is removed through the view's current observer.
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(this)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        }

        observer.addOnPreDrawListener(listener)
    }

    private fun setImageStyle(position: Int, image: AuthenticateImage?, holder: ImageHolder) {
        image ?: return
        holder.tvHint.text = image.hint
        holder.tvImageHint.text = image.imageHint
        holder.tvImageHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, image.size.toFloat())
        // Selected only when imageHint is empty, so the layout can style that case.
        holder.tvImageHint.isSelected = image.imageHint.isEmpty()
        // A null or empty result shows the local resId; otherwise result is loaded as a URL,
        // centered inside the frame.
        if (image.result.isNullOrEmpty())
            holder.ivImage.res(image.resId).placeholder(R.drawable.shape_default_authenticate).shape(corner).show()
        else
            holder.ivImage.url(image.result).placeholder(R.drawable.shape_default_authenticate).scaleType(ScaleType.CENTER_INSIDE).shape(corner).show()

        bindClick(position, holder.ivImage)
    }

    private fun setButtonStyle(position: Int, button: AuthenticateButton?, holder: ButtonHolder) {
        button ?: return
        // Mirrors the check flag last computed in invalidate.
        holder.tvSubmit.isEnabled = button.check
        bindClick(position, holder.tvSubmit)
    }

    private fun setSelectStyle(position: Int, select: AuthenticateSelect?, holder: SelectHolder) {
        select ?: return
        holder.tvHint.text = select.name
        holder.etContext.hint = select.hint
        // Shows context; check looks only at result, which this binding never sets.
        holder.etContext.setText(select.context)
        bindClick(position, holder.layoutItem)
    }


    @ColorInt
    private fun getColor(@ColorRes resId: Int): Int {
        // Converts the color resource id to a packed color int for setTextColor.
        return Res.toColor(resId)
    }



    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Once cleared, getRelatedItem returns null and button refreshes are skipped until the
        // next addAll. (Cleared when a row left the window, the button never followed the form.)
        relatedPosition.clear()
    }
}
