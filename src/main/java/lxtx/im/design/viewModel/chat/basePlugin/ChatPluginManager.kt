/*
 * Holds plugins registered before a chat proxy starts; ChatPluginProxy.initPlugin takes them all
 * and empties this list, so registration must happen before that call.
 */
package lxtx.im.design.viewModel.chat.basePlugin

/**
 * 注册所有插件
 */
object ChatPluginManager {

    /**
     * Shared by every proxy, and a plain ArrayList with no locking.
     */
    val pluginList: MutableList<ChatPlugin> by lazy { ArrayList<ChatPlugin>() }

    fun registerPlugin(plugin: ChatPlugin) {
        pluginList.add(plugin)
    }

    fun clear() {
        pluginList.clear()
    }
}
