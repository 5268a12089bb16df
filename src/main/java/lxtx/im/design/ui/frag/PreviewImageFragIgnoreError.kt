/*
 * An error callback that discards any exception, including null, without logging or rethrowing it.
 */
package lxtx.im.design.ui.frag

internal object PreviewImageFragIgnoreError : (Exception?) -> Unit {
    override fun invoke(e: Exception?) {
        // ignored
    }
}
