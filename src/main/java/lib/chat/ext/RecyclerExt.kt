/*
 * Builds a decoration from a DecorationConfig block through itemDecoration and adds it to the
 * list.
 */
package lib.chat.ext

import lib.chat.view.recyclerview.config.DecorationConfig
import lib.chat.view.recyclerview.itemDecoration
import vector.design.ui.plugin.list.ListPluginApi

fun ListPluginApi.addItemDecoration(block: DecorationConfig.() -> Unit) {
    this.addDecoration(itemDecoration(block))
}
