/*
 * Builds RecyclerView item decorations through a Kotlin DSL. The caller's block fills a
 * DecorationConfig, which becomes the config of a new RecyclerDecoration, and linear or grid
 * inside that block store layout-specific settings on the DecorationConfig.
 */
package lib.chat.view.recyclerview

import android.support.v7.widget.RecyclerView
import lib.chat.view.recyclerview.config.DecorationConfig
import lib.chat.view.recyclerview.config.LinearDecorationConfig
import vector.view.recyclerview.config.GridDecorationConfig

fun RecyclerView.addItemDecoration(block: DecorationConfig.() -> Unit) {
    addItemDecoration(itemDecoration(block))
}

fun itemDecoration(block: DecorationConfig.() -> Unit): RecyclerView.ItemDecoration {
    return RecyclerDecoration().apply {
        config = DecorationConfig().apply(block)
    }
}

/**
 * A later linear or grid call in the same block assigns config again.
 */
fun DecorationConfig.linear(block: LinearDecorationConfig.() -> Unit) {
    config = LinearDecorationConfig().apply(block)
}

fun DecorationConfig.grid(block: GridDecorationConfig.() -> Unit) {
    config = GridDecorationConfig().apply(block)
}
