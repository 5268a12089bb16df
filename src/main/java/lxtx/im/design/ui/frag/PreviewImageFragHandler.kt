/*
 * The no-argument Handler binds to the calling thread's Looper, so this must run on a looper
 * thread.
 */
package lxtx.im.design.ui.frag

import android.os.Handler

internal object PreviewImageFragHandler : () -> Handler {
    override fun invoke() = createHandler()
    private fun createHandler() = Handler()
}
