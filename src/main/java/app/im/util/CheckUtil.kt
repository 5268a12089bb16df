/*
 * Asks the NIM message service for a message by its uuid and logs it next to a locally stored
 * message, for comparison. CheckMsgCallback holds the local id; on success it logs each returned
 * message's attachment and the local record, while failures and exceptions are only logged.
 */
package app.im.util

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import logging.logA
import logging.logE
import app.im.db.Db

object CheckUtil {
    fun checkMsg(msgId: String, localMid: String) {
        NIMClient.getService<MsgService>(MsgService::class.java).queryMessageListByUuid(listOf(msgId)).setCallback(CheckMsgCallback(localMid))
    }

    class CheckMsgCallback(private val localMid: String) : RequestCallback<MutableList<IMMessage>> {
        override fun onSuccess(param: MutableList<IMMessage>?) {
            param?.let {

                for (msg in it) {
                    logE("checkMsg onSuccess: ${GsonUtil.gson2.toJson(msg.attachment)}")
                    // The local lookup by localMid goes through Db.asyncTa once per returned
                    // message, so an empty or null result logs no local record.
                    Db.asyncTa {
                        val localMsg = findMessage(localMid)
                        logE("checkMsg onSuccess: ${GsonUtil.gson2.toJson(localMsg)}")
                    }
                }

            }
        }

        override fun onFailed(code: Int) {
            logE("checkMsg onFailed: code: $code")

        }

        override fun onException(exception: Throwable?) {
            logA(exception)

        }
    }

}
