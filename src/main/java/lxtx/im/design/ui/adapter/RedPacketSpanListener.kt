/*
 * Callback for a click on a red packet, given its message of type T.
 */
package lxtx.im.design.ui.adapter

interface RedPacketSpanListener<T>{
    fun onRedPacketClick(message: T)
}
