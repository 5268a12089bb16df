/*
 * Loads the stored text into an edit field. On save, it stores the trimmed field text back in
 * SpApp and closes; nothing here checks the text's format.
 */
package lxtx.im.design.ui.activity

import android.widget.EditText
import android.widget.TextView
import inject.annotation.creator.Creator
import lib.chat.sp.SpApp
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

/**
 * Debug screen: edits the message pressure-test setting that SpApp keeps as text.
 */
@Creator
class MsgPressureConfigActivity : BaseSimpleActivity() {

    private val etConfig by bindView<EditText>(R.id.et_msg_pressure_config)
    private val tvSave by bindView<TextView>(R.id.tv_msg_pressure_save)

    override val layoutId: Int
        get() = R.layout.activity_msg_pressure_config

    override fun initNavBar() {
        navBar.mid.setText("Message test")
    }

    override fun setViews() {
        // A null stored value shows as an empty field.
        etConfig.setText(SpApp.getMsgPressureConfig().orEmpty())
        ViewUtils.onClick(tvSave) {
            // Empty text is saved as it is; there is no separate clear action.
            SpApp.setMsgPressureConfig(etConfig.text.toString().trim())
            finish()
        }
    }
}
