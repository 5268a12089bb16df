/*
 * Subscribes to the SDK's custom notification, incoming message and broadcast streams, and hands
 * each event to a block set through chained methods. Subscription happens once, in the
 * constructor, and only in the app's main process; in any other process nothing is observed and
 * the blocks never run. The register flag is passed unchanged to all three subscriptions. Blocks
 * are read when an event arrives, so a block set after construction still receives later events,
 * while earlier events are dropped.
 */
package lib.yx.callback

import android.content.Context
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.util.NIMUtil
import lib.yx.model.CustomNotify
import lib.yx.toReceiveMessage

class ChatObserver(observe: MsgServiceObserve, context: Context, register: Boolean) {

    private var customNotifyBlock: ((CustomNotify) -> Unit)? = null
    private var receiveMessageBlock: ((List<lib.yx.model.ReceiveMessage>?) -> Unit)? = null
    private var broadcastBlock: ((BroadcastMessage?) -> Unit)? = null

    init {
        if (NIMUtil.isMainProcess(context)) {
            observe.observeCustomNotification(object : Observer<CustomNotification> {
                override fun onEvent(it: CustomNotification?) {
                    handleCustomNotification(it)
                }

                private fun handleCustomNotification(notification: CustomNotification?) {
                    // Only the notification's content is copied, so a null notification yields a
                    // CustomNotify with null content.
                    val customNotify = lib.yx.model.CustomNotify()
                    customNotify.content = notification?.content
                    customNotifyBlock?.invoke(customNotify)
                }
            }, register)

            observe.observeReceiveMessage(object : Observer<List<IMMessage>?> {
                override fun onEvent(it: List<IMMessage>?) {
                    handleReceiveMessages(it)
                }

                private fun handleReceiveMessages(messages: List<IMMessage>?) {
                    // Each SDK message is converted with toReceiveMessage, and a null list is
                    // passed on as null rather than as an empty list.
                    receiveMessageBlock?.invoke(messages?.map { it.toReceiveMessage() })
                }
            }, register)
            observe.observeBroadcastMessage(object : Observer<BroadcastMessage> {
                override fun onEvent(broadcast: BroadcastMessage?) {
                    handleBroadcastMessage(broadcast)
                }

                private fun handleBroadcastMessage(message: BroadcastMessage?) {
                    broadcastBlock?.invoke(message)
                }
            }, register)
        }
    }

    /**
     * Each setter replaces any earlier block and returns this for chaining.
     */
    fun onCustomNotify(block: (CustomNotify) -> Unit): ChatObserver {
        customNotifyBlock = block
        return this
    }

    fun onReceiveMessage(block: (List<lib.yx.model.ReceiveMessage>?) -> Unit): ChatObserver {
        receiveMessageBlock = block
        return this
    }

    fun onBroadcast(block: (BroadcastMessage?) -> Unit): ChatObserver {
        broadcastBlock = block
        return this
    }
}
