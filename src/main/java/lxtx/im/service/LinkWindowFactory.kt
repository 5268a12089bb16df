/*
 * A zero-argument function that builds a new LinkWindow, shared as one instance for lazy
 * initialisation.
 */
package lxtx.im.service

import lxtx.im.view.linkcollection.LinkWindow

internal class LinkWindowFactory: () -> LinkWindow{
    override fun invoke(): LinkWindow = LinkWindow()

    companion object {
        val instance = LinkWindowFactory()
    }
}
