/*
 * Callback that reports whether the network is available after a change.
 */
package lxtx.im.realtime

interface NetworkListener {

    fun onNetworkChange(available: Boolean)
}
