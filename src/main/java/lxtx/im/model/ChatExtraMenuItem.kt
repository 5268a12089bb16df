package lxtx.im.model

import android.support.annotation.DrawableRes

/** One entry of the chat's extra menu; id is a ChatMenu value, iconId its drawable. */
class ChatExtraMenuItem(val id: Int, val name: String, @DrawableRes val iconId: Int)
