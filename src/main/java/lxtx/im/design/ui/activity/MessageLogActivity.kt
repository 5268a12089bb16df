/*
 * Reuses LogActivity's reading but keeps only lines containing the text checked in keep, under its
 * own title.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Creator

/**
 * Debug screen: the log lines of the message path (NIMUtils logs each received message, e.g.
 * "收到一条自定义消息").
 */
@Creator
class MessageLogActivity : LogActivity() {

    override fun initNavBar() {
        navBar.mid.setText("Message log")
    }

    override fun keep(line: String): Boolean = line.contains("消息")
}
