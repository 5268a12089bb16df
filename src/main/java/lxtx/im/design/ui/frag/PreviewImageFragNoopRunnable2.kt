/*
 * Another do-nothing Runnable, as a singleton separate from PreviewImageFragNoopRunnable.
 */
package lxtx.im.design.ui.frag

internal object PreviewImageFragNoopRunnable2 : Runnable{
    override fun run() {}
}
