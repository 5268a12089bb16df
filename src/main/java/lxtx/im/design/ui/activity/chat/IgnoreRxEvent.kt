/*
 * Handler that deliberately does nothing with the RxBus event it receives.
 */
package lxtx.im.design.ui.activity.chat

import rx.bus.RxBus

internal object IgnoreRxEvent {

    fun ignore(e: RxBus.Event) {
        // 忽略消息
    }
}
