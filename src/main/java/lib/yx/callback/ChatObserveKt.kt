/*
 * Extension that builds a ChatObserver over the SDK message observer, passing the context and
 * register flag through.
 */
package lib.yx.callback

import android.content.Context
import com.netease.nimlib.sdk.msg.MsgServiceObserve

fun MsgServiceObserve.toObserve(context: Context, register: Boolean): ChatObserver {
    return ChatObserver(this, context, register)
}
