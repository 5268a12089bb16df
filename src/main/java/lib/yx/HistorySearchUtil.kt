/*
 * Queries messages newer than a given time in a one-to-one or team session and logs each one's
 * formatted timestamp.
 */
package lib.yx

import android.util.Log
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import java.text.SimpleDateFormat

object HistorySearchUtil {

    fun search(isGroup: Boolean, sessionId: String, startTime: Long) {
        // The empty message only anchors the query, carrying the session id, session type and
        // start time.
        val message = MessageBuilder.createEmptyMessage(sessionId, if (isGroup) SessionTypeEnum.Team else SessionTypeEnum.P2P, startTime)
        // At most 100 messages are fetched per call, moving forward in time from the anchor.
        NIMClient.getService(MsgService::class.java).queryMessageListEx(message, QueryDirectionEnum.QUERY_NEW, 100, true).setCallback(object : RequestCallbackWrapper<MutableList<IMMessage>>() {

            override fun onResult(code: Int, result: MutableList<IMMessage>?, exception: Throwable?) {
                // A null result ends the callback without logging; the code and exception are not
                // checked.
                result ?: return
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                result.forEach {
                    Log.e("233333333333333333", "time: ${sdf.format(it.time)}")
                }
            }

        })
    }

}
