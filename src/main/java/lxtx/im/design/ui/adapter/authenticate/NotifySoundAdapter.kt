/*
 * Fills SoundGroup headings and Sound rows through one NotifySoundViewHolder type, reading heading
 * views through holder.groupHolder and sound views through holder.childHolder. All binding happens
 * in the refresh methods; the init hooks are left empty.
 */
package lxtx.im.design.ui.adapter.authenticate

import lxtx.im.app.R
import lxtx.im.model.setting.Sound
import lxtx.im.model.setting.SoundGroup
import vector.adapter.GroupAdapterEx
import vector.ext.ui.ViewUtils

/** The notification sounds under their heading; the chosen one is marked. */
class NotifySoundAdapter : GroupAdapterEx<SoundGroup, Sound, NotifySoundViewHolder>() {

    override fun getGroupLayoutRes(): Int = R.layout.layout_item_notify_sound_group

    override fun getChildLayoutRes(): Int = R.layout.layout_item_notify_sound_child

    override fun initGroupView(groupPosition: Int, isExpanded: Boolean, holder: NotifySoundViewHolder) {
    }

    override fun initChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: NotifySoundViewHolder) {
    }

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: NotifySoundViewHolder) {
        // A null group or null typeTitle shows an empty string rather than null.
        holder.groupHolder.tvTitle.text = getGroup(groupPosition)?.typeTitle.orEmpty()
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: NotifySoundViewHolder) {
        // A missing sound leaves the recycled row as it was.
        val sound = getChild(groupPosition, childPosition) ?: return
        holder.childHolder.tvName.text = sound.name
        // Set both ways on each refresh, so a recycled row drops the mark of a sound that is no
        // longer chosen.
        if (sound.isSelect) ViewUtils.show(holder.childHolder.tvSelect) else ViewUtils.hide(holder.childHolder.tvSelect)
        // The divider is hidden on a group's last sound and shown on every other.
        if (isLastChild) ViewUtils.hide(holder.childHolder.line) else ViewUtils.show(holder.childHolder.line)
    }
}
