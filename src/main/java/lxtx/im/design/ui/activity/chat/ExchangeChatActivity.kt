/*
 * Routes to an order chat and never shows anything of its own. onCreate lets
 * ExchangeChatActivityCreator.inject fill the setters, and only chatType keeps its value. It then
 * copies the incoming Intent, retargets it to the merchant or buyer chat, and finishes itself.
 */
package lxtx.im.design.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Target of the route "/exchange_chat/activity_id": hands the same extras on to the order chat of
 * the user's side (chat type 5 the merchant's, any other the buyer's) and closes.
 */
class ExchangeChatActivity : Activity() {

    /**
     * Stays 4 unless inject calls setChatType; every value except 5 goes to the buyer chat.
     */
    private var chatType = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExchangeChatActivityCreator.inject(this, intent)
        val target = if (chatType == 5) MerchantChatActivity::class.java else BuyerChatActivity::class.java
        // Intent(intent) copies the action, data and all extras, so the target gets the same
        // arguments; setClass only changes the component.
        startActivity(Intent(intent).setClass(this, target))
        // Finishing right after the start keeps this screen out of the back stack.
        finish()
    }

    /**
     * The only setter that stores its value; onCreate reads chatType right after inject.
     */
    fun setChatType(chatType: Int) {
        this.chatType = chatType
    }

    // The other extras are only passed through.
    fun setOppositeName(value: String?) = Unit
    fun setOppositeAccount(value: String?) = Unit
    fun setOnGroupChat(value: Boolean) = Unit
    fun setIsEncryptChat(value: Boolean) = Unit
    fun setEncryptChatCancelled(value: Boolean) = Unit
    fun setOppositePublicKey(value: String?) = Unit
    fun setEncryptKey(value: String?) = Unit
    fun setGroupMember(value: String?) = Unit
    fun setBurnTime(value: Long) = Unit
    fun setDraft(value: String?) = Unit
    fun setYxGroupId(value: String?) = Unit
    fun setOppositeHeadUrl(value: String?) = Unit
    fun setKnownGameStatus(value: Boolean) = Unit
    fun setUnreadMessageCount(value: Int) = Unit
}
