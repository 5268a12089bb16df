/*
 * Reacts to a group-list update by creating common service 3 and calling get with the given
 * context.
 */
package lxtx.im.message.handler

import android.content.Context
import lxtx.im.service.CommonServiceCreator

object GroupListUpdateMessageHandler {

    fun handle(context: Context) {
        CommonServiceCreator.create(3).get(context)
    }
}
