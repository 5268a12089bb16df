/*
 * Screen that shows the text read by a scan, which is passed in as the content argument. Text that
 * starts with an http or https scheme is shown styled, and tapping it opens the authentication
 * screen with that text. Any other text is shown as plain text.
 */
package lxtx.im.design.ui.activity.scan

import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import app.im.util.ChatTextUtil
import vector.ext.bind.bindView
import vector.ext.ui.onClick

@Creator
class ScanResultActivity : BaseSimpleActivity() {
    override val layoutId: Int
        get() = R.layout.activity_scan_result

    @Arg
    var content = ""

    private val tvContent by bindView<TextView>(R.id.scan_result_tv_content)

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar.mid.setText(R.string.scan_result)
    }

    override fun setViews() {
        // Web links are highlighted and open the authentication screen on click
        if (content.toLowerCase().startsWith("http://") || content.toLowerCase().startsWith("https://")) {
            val spannable = ChatTextUtil.handleAcceptTextMessage(content, R.color.text_4af, true)
            tvContent.text = spannable
            tvContent.onClick {
                // Passes the full original content to the next screen, not the lowercased copy
                // used for the check.
                AuthenticationActivityCreator.create(content).get(this)
            }
        } else {
            tvContent.text = content
        }
    }

}
