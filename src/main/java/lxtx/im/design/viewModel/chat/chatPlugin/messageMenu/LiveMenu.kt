/*
 * Collects the one-off events that message taps and the message menu send to the chat screen:
 * keyboard and input changes, mentions, image previews, opening user info or transaction details,
 * replies, revocation and the selection bar. Each is an EventLive, so a plugin can emit with call,
 * send or post.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.messageMenu

import android.text.SpannableString
import android.text.SpannableStringBuilder
import lxtx.im.design.viewModel.chat.chatPlugin.cache.EventLive
import lxtx.im.model.ChatMessage
import lxtx.im.model.ChatPopMessage
import lxtx.im.model.friendCircle.PreviewPhotos
import lxtx.im.model.wallet.TransactionDetails

/**
 * Screen events that taps and the message menu start.
 */
class LiveMenu {
    val showKeyboard = EventLive<Boolean>()
    /** The @name span to put into the input. */
    val insertMention = EventLive<SpannableString>()
    /** The images of the chat and the time of the first one. */
    val previewImages = EventLive<Pair<PreviewPhotos, Long>>()
    val openEmotionPack = EventLive<String>()
    /** (account, name) of the sender whose info to open. */
    val openUserInfo = EventLive<Pair<String, String>>()
    val transactionDetails = EventLive<TransactionDetails>()
    val popMessage = EventLive<ChatPopMessage>()
    val replyText = EventLive<SpannableStringBuilder>()
    val replyTitle = EventLive<String>()
    val replyMessage = EventLive<ChatMessage>()
    val replyToSender = EventLive<ChatMessage>()
    /**
     * Carries the message that the user must confirm before it is revoked.
     */
    val confirmRevoke = EventLive<ChatMessage>()
    val showSelectBar = EventLive<Boolean>()
}
