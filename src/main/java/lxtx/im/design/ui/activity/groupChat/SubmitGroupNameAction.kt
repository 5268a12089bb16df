package lxtx.im.design.ui.activity.groupChat

/**
 * Opens the group rename screen with the current group name
 *
 * @property holder holder of the group name view
 * @property activity context activity
 */
internal class SubmitGroupNameAction(private val holder: CreateNewGroupActivity.GroupNameHolder,
                                     private val activity: CreateNewGroupActivity) : () -> Unit {
    override fun invoke() {
        submitGroupName()
    }

    fun submitGroupName() {
        // The displayed name is passed with surrounding whitespace trimmed; an empty view passes
        // an empty name.
        val groupName = holder.tvGroupName.text.toString()
        // 2 is the request code for the rename result
        GroupRenameActivityCreator.create("", groupName.trim()).get(activity, 2)
    }

}
