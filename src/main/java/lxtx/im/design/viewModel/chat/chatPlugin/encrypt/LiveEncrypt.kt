/*
 * Holds the encrypted-chat state that the screen observes. Each value is a private Live handed out
 * through an accessor of the same name, so every caller reads and writes the same instance.
 * Nothing in this class sets a value; that is left to whoever holds the accessors.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.encrypt

import app.live.Live

/**
 * State of an encrypted chat that the screen shows: the tip bar, the input switch and the burn
 * time in seconds.
 */
class LiveEncrypt {
    private val waitOpposite = Live<Boolean>()
    private val tipsVisibility = Live<Int>()
    private val tipsText = Live<String>()
    private val tipsColor = Live<Int>()
    private val groupChat = Live<Boolean>()
    private val encryptEnable = Live<Boolean>()
    private val burnTime = Live<Long>()

    fun waitOpposite(): Live<Boolean> = waitOpposite

    /** A View visibility value. */
    fun tipsVisibility(): Live<Int> = tipsVisibility

    fun tipsText(): Live<String> = tipsText

    /** A colour value, not a resource id. */
    fun tipsColor(): Live<Int> = tipsColor

    fun groupChat(): Live<Boolean> = groupChat

    fun encryptEnable(): Live<Boolean> = encryptEnable

    fun burnTime(): Live<Long> = burnTime
}
