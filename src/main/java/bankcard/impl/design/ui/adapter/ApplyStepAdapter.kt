/*
 * Binds an ordered list of IApply form rows into a RecyclerView. It picks a layout for each
 * ApplyStepType and fills the matching sub-holder in refreshView. addAll records the position of
 * every row that has a relatedId, and the row keyed "next" is treated as the submit button. Text
 * edits write back into the row models through watchers tracked per EditText, then call invalidate
 * on the button's position, which recomputes its enabled flag from the related rows' formValue
 * before redrawing. The lookups work only after addAll, and detaching from the RecyclerView
 * empties them.
 */
package bankcard.impl.design.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import bankcard.impl.R
import bankcard.impl.ext.addAfterTextChanged
import bankcard.impl.design.ui.holder.ApplyStepViewHolder
import bankcard.impl.model.applystep.ApplyButton
import bankcard.impl.model.applystep.ApplyInfo
import bankcard.impl.model.applystep.ApplyInput
import bankcard.impl.model.applystep.ApplySelect
import bankcard.impl.model.applystep.ApplySex
import bankcard.impl.model.applystep.ApplySms
import bankcard.impl.model.applystep.ApplyStepType
import bankcard.impl.model.applystep.ApplyText
import bankcard.impl.model.applystep.ApplyTitle
import bankcard.impl.model.applystep.IApply
import vector.adapter.MultiAdapterEx
import vector.ext.hasText
import vector.ext.ui.setMargins
import vector.util.Res

class ApplyStepAdapter : MultiAdapterEx<IApply, ApplyStepViewHolder>() {
    /**
     * Maps each relatedId to the index it had in the list passed to addAll; if an id repeats, the
     * last index wins.
     */
    private val relatedPosition by lazy { linkedMapOf<Any, Int>() }

    /**
     * Holds the watcher attached to each EditText, so a recycled view drops the watcher of its
     * previous row before it gets a new one; otherwise typing would also write into the old row's
     * model.
     */
    private val inputWatchers by lazy { HashMap<Any, TextWatcher>() }

    override fun refreshView(position: Int, holder: ApplyStepViewHolder, itemType: Int) {
        val item = getItem(position)
        if (item == null) return
        when (item.type) {
            ApplyStepType.TITLE -> //标题
                if (item is ApplyTitle) {
                    val titleHolder = holder.titleHolder
                    titleHolder.tvTitle.text = item.title
                    titleHolder.layout.setMargins(
                        top = item.topMargin,
                        bottom = item.bottomMargin
                    )
                }

            ApplyStepType.INPUT -> if (item is ApplyInput) {
                val inputHolder = holder.inputHolder
                inputHolder.tvInput.text = item.label
                inputHolder.etInput.hint = item.hint
                // The old watcher is removed before setText, so filling the field with this row's
                // value does not write back into any row.
                inputWatchers.remove(inputHolder.etInput)?.also { inputHolder.etInput.removeTextChangedListener(it) }
                inputHolder.etInput.filters = item.filters
                inputHolder.etInput.setText(item.value)
                inputWatchers[inputHolder.etInput] = inputHolder.etInput.addAfterTextChanged { edit ->
                    val text = edit?.toString()
                    item.value = text
                    // The typed text also becomes the hint, with null stored as an empty string.
                    item.hint = text.orEmpty()
                    item.onChanged?.invoke(text)
                    // Only the button row is redrawn here; its relatedId is "next", so invalidate
                    // refreshes it once, after recomputing enabled.
                    relatedPosition["next"]?.let { p -> invalidate(p) }
                }
            }

            ApplyStepType.SELECT -> if (item is ApplySelect) {
                val selectHolder = holder.selectHolder
                selectHolder.tvLabel.text = item.label
                selectHolder.etValue.hint = item.hint
                selectHolder.etValue.setText(item.value)
                bindClick(position, selectHolder.container)
            }

            ApplyStepType.SMS -> if (item is ApplySms) {
                val smsHolder = holder.smsHolder
                smsHolder.tvLabel.text = item.label
                smsHolder.etValue.hint = item.hint
                inputWatchers.remove(smsHolder.etValue)?.also { smsHolder.etValue.removeTextChangedListener(it) }
                smsHolder.etValue.setText(item.value)
                inputWatchers[smsHolder.etValue] = smsHolder.etValue.addAfterTextChanged { edit ->
                    item.value = edit?.toString()
                    relatedPosition["next"]?.let { p -> invalidate(p) }
                }
                smsHolder.etValue.filters = item.filters
                smsHolder.button.isEnabled = item.enabled

                smsHolder.button.text = item.buttonText
                bindClick(position, smsHolder.button)
            }

            ApplyStepType.SEX -> if (item is ApplySex) {
                val sexHolder = holder.sexHolder
                sexHolder.tvLabel.text = item.label
                // A choice of 1 selects option1 and 0 selects option2; any other value leaves both
                // unselected.
                sexHolder.option1.isSelected = item.choice == 1
                sexHolder.option2.isSelected = item.choice == 0

                // Both options bind to the same position, so the click handling has to tell them
                // apart by view.
                bindClick(position, sexHolder.option1)
                bindClick(position, sexHolder.option2)
            }

            ApplyStepType.BUTTON -> if (item is ApplyButton) {
                val buttonHolder = holder.buttonHolder
                buttonHolder.tvButton.text = item.text
                buttonHolder.tvButton.isEnabled = item.enabled
                buttonHolder.tvButton.setMargins(
                    top = item.topMargin,
                    bottom = item.bottomMargin
                )
                bindClick(position, buttonHolder.tvButton)
            }

            ApplyStepType.TEXT -> if (item is ApplyText) {
                val textHolder = holder.textHolder
                if (item.linkText == null) {
                    textHolder.tvText.text = item.text
                    textHolder.tvText.movementMethod = null
                } else {
                    textHolder.tvText.text = item.linkText
                    // LinkMovementMethod makes spans in linkText clickable; the plain-text branch
                    // resets it to null so a recycled view drops that behavior.
                    textHolder.tvText.movementMethod = LinkMovementMethod.getInstance()
                }
                textHolder.tvText.setMargins(top = item.topMargin, bottom = item.bottomMargin)
                // A color of 0 is taken as no color resource, and the text color is then not set
                // here.
                if (item.color != 0) textHolder.tvText.setTextColor(Res.getColor(item.color))
            }

            ApplyStepType.INFO -> if (item is ApplyInfo) {
                val infoHolder = holder.infoHolder
                infoHolder.tvTitle.text = item.title
                infoHolder.tvContent.text = item.content
            }

            else -> {}
        }
    }

    override fun getLayoutId(itemType: Int): Int {
        // itemType is an ordinal from getItemViewType, so values() maps it back; an ordinal
        // outside the enum throws.
        val type = ApplyStepType.values()[itemType]
        return when (type) {
            ApplyStepType.TITLE -> R.layout.layout_item_apply_step_title
            ApplyStepType.INPUT -> R.layout.layout_item_apply_step_input
            ApplyStepType.SELECT -> R.layout.layout_item_apply_step_select
            ApplyStepType.SMS -> R.layout.layout_item_apply_step_sms
            ApplyStepType.SEX -> R.layout.layout_item_apply_step_sex
            ApplyStepType.BUTTON -> R.layout.layout_item_apply_step_button
            ApplyStepType.TEXT -> R.layout.layout_item_apply_step_text
            ApplyStepType.INFO -> R.layout.layout_item_apply_step_info
            ApplyStepType.INFO_TITLE -> R.layout.layout_item_apply_step_info_title
        }
    }

    public override fun getItemViewType(position: Int): Int {
        // A null item falls back to INPUT's ordinal.
        return (getItem(position)?.type ?: ApplyStepType.INPUT).ordinal
    }

    override fun addAll(data: List<IApply>?) {
        super.addAll(data)
        // With null data, nothing is recorded after super.addAll. Indexes are positions in this
        // list, e.g. a button with relatedId "next" at index 4 stores next -> 4.
        val count = data?.size ?: return
        for (i in 0 until count) {
            val id = data[i].relatedId ?: continue
            relatedPosition[id] = i
        }
    }

    override fun invalidate(position: Int) {
        val nextPosition = relatedPosition["next"]
        val next: ApplyButton? = nextPosition?.let { getItem(it) } as? ApplyButton
        // The next button is enabled only when every related field has text
        next?.run {
            // Rows with a null relatedId don't count. If no rows are related, all() on the empty
            // list yields true and the button is enabled; a null data() gives false.
            enabled = data()?.filter { it.relatedId != "next" && it.relatedId != null }
                ?.all { it.formValue.hasText() } ?: false
        }
        // When a field row is invalidated, the button row is refreshed too so its new enabled
        // state shows; when the button itself is passed, this is skipped so it is not refreshed
        // twice. Example: with fields at 1 and 2 and the button at 4, invalidate(2) refreshes 4,
        // then 2.
        if (getItem(position)?.relatedId != "next" && nextPosition != null) {
            super.invalidate(nextPosition)
        }
        super.invalidate(position)
    }

    override fun invalidate() {
        super.invalidate()
        // After the full refresh, the button's enabled flag is recomputed through the position
        // overload.
        relatedPosition["next"]?.let { invalidate(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Empties all related lookups until addAll runs again. (Cleared when a row left the
        // window, the next button never followed the form.)
        relatedPosition.clear()
    }

    fun getRelatedItem(relatedId: Any): IApply? {
        // Returns null for an unknown id, or once the lookups were cleared.
        return relatedPosition[relatedId]?.let { position -> getItem(position) }
    }

    /**
     * An argument statically typed as Int picks the position overload instead, so only ids typed
     * as Any or non-Int values resolve here.
     */
    fun invalidate(relatedId: Any) {
        relatedPosition[relatedId]?.let { position -> invalidate(position) }
    }
}
