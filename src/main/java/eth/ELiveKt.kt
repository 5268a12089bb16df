package eth

import app.net.ELive
import app.net.toLive
import io.reactivex.Observable

/**
 * Same as [toLive]; nothing subscribes until the live is loaded.
 */
fun <T> Observable<T>.toELive(): ELive<T> = toLive()
