/*
 * Creates a new BackCardApi from the NET2 client on every read.
 */
package bankcard.impl.locator

import lib.chat.net.NetClients

val NET_BACK_CARD: BackCardApi
    get() = NetClients.getNET2().create(BackCardApi::class.java)
