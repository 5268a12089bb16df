/*
 * Debug screen that stores or clears a host in SpApp's IPConfig and shows Constants.HOST after
 * each change. The field starts with the stored host, or empty when none is stored.
 */
package lxtx.im.design.ui.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import inject.annotation.creator.Creator
import lib.chat.Constants
import lib.chat.model.IPConfig
import lib.chat.sp.SpApp
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

/**
 * Debug screen: picks the API server. The stored host replaces chat.host from the next request
 * on; clearing it returns to the built-in server.
 */
@Creator
class IPConfigActivity : BaseSimpleActivity() {

    private val etHost by bindView<EditText>(R.id.et_ip_config_host)
    private val tvCurrent by bindView<TextView>(R.id.tv_ip_config_current)
    private val tvSave by bindView<TextView>(R.id.tv_ip_config_save)
    private val tvReset by bindView<TextView>(R.id.tv_ip_config_reset)

    override val layoutId: Int
        get() = R.layout.activity_ip_config

    override fun initNavBar() {
        navBar.mid.setText("IP")
    }

    override fun setViews() {
        etHost.setText(SpApp.getIpConfig()?.host.orEmpty())
        showCurrent()
        ViewUtils.onClick(tvSave) {
            // Whitespace is trimmed, so a host of only spaces counts as empty and is refused with
            // a toast instead of being stored.
            val host = etHost.text.toString().trim()
            if (host.isEmpty()) {
                Toast.makeText(this, "host?", Toast.LENGTH_SHORT).show()
            } else {
                // Only host is filled in the new IPConfig that is stored.
                SpApp.setIpConfig(IPConfig().apply { this.host = host })
                showCurrent()
            }
        }
        ViewUtils.onClick(tvReset) {
            // Reset clears both the stored config and the field, then the label shows
            // Constants.HOST again.
            SpApp.clearIpConfig()
            etHost.setText("")
            showCurrent()
        }
    }

    private fun showCurrent() {
        tvCurrent.text = Constants.HOST
    }
}
