/*
 * Sets the contract for chat screen plugins. attach hands the shared proxy to initConfig, events
 * and activity results arrive through onEvent and onActivityResult, and destroy ends in onCleared.
 */
package lxtx.im.design.viewModel.chat.basePlugin

import android.content.Intent

/**
 * A chat screen feature; ChatPluginProxy attaches it, passes events and results on, and
 * destroys it with the screen.
 */
interface ChatPlugin {

    fun initConfig(proxy: ChatPluginProxy)

    fun onEvent(pluginEvent: Int, vararg extra: Any)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onCleared()

    fun attach(proxy: ChatPluginProxy) {
        initConfig(proxy)
    }

    fun destroy() {
        onCleared()
    }
}
