/*
 * Turns system notices whose action is "1001" into notices whose content is a serialized
 * NoticeContent, and reads that content back. transformNotices returns a new list, but each
 * element is the same SystemNotice passed in, changed in place by transformNotice. noticeContent
 * parses the stored JSON with Gson and yields null for any other action or for malformed JSON.
 */
package app.im.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import lxtx.im.model.MessageContent
import lxtx.im.model.SystemNotice
import lxtx.im.model.message.content.AllMessageContent
import lxtx.im.model.message.content.NoticeContent

object ServiceNoticeUtil {

    fun transformNotices(notices: List<SystemNotice>): List<SystemNotice> {
        return arrayListOf<SystemNotice>().apply {
            notices.forEach {
                add(transformNotice(it))
            }
        }
    }

    /**
     * The notice's content as the NoticeContent transformNotices stored (action "1001"), or null
     * for other notices.
     */
    fun noticeContent(notice: SystemNotice): NoticeContent? {
        if (notice.action != "1001") return null
        return try {
            Gson().fromJson(notice.content, NoticeContent::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    private fun transformNotice(notice: SystemNotice): SystemNotice {
        val content: MessageContent? = MessageUtil.contentFromJson(notice.content)

        // If the parsed content is not an AllMessageContent, every field copied below becomes
        // null.
        val noticeContent = content as? AllMessageContent

        when (notice.action) {
            "1001" -> {
                NoticeContent().apply {
                    title = noticeContent?.title
                    // The source's key is what ends up in NoticeContent's content field.
                    this.content = noticeContent?.key
                    name = noticeContent?.name
                    detailUrl = noticeContent?.detailUrl
                    // Replaces the notice's raw content; notices with any other action keep theirs
                    // unchanged.
                    notice.content = MessageUtil.contentToJson(this)
                }

            }

        }
        notice.run {
            this.action = notice.action
            this.content = notice.content
            this.format = notice.format
            this.id = notice.id
            this.mid = notice.mid
            this.time = notice.time
        }
        return notice
    }
}
