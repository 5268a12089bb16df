/*
 * Declares one POST call that sends scan details as query fields and returns an RxJava Observable
 * of ScanResult.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query

import io.reactivex.Observable

import lxtx.im.model.ScanResult

interface ScanApi {
    /**
     * The content argument goes out as scanType and description goes out as receiptRemarks.
     */
    @Post("api/v1/scan/identify")
    fun scanResult(
        @Query("scanType") content: String?,
        @Query("coinId") coinId: String?,
        @Query("receiptAmount") receiptAmount: String?,
        @Query("receiptRemarks") description: String?,
        @Query("receiptId") receiptId: String?
    ): Observable<ScanResult>
}
