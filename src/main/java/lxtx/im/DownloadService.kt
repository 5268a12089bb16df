/*
 * One annotated method; each call returns an Observable of DownloadResult items for the given
 * address.
 */
package lxtx.im

import eth.annotation.method.type.Download
import eth.annotation.param.Url
import io.reactivex.Observable
import lib.chat.net.DownloadResult

/**
 * Downloads a file from a full URL into the download folder.
 */
interface DownloadService {
    @Download
    fun download(@Url path: String): Observable<DownloadResult>
}
