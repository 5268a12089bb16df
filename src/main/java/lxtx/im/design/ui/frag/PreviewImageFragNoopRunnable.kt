/*
 * A Runnable whose run does nothing, for callers that need one.
 */
package lxtx.im.design.ui.frag

internal object PreviewImageFragNoopRunnable : Runnable{
    override fun run() {}
}
