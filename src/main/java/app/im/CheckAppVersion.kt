/*
 * Declares a version-check GET and an APK download as annotated methods, returning Observables of
 * version details or download results.
 */
package app.im

import eth.annotation.method.type.Download
import eth.annotation.method.type.Get
import eth.annotation.param.Query
import eth.annotation.param.Url

import io.reactivex.Observable

import lxtx.im.model.VersionDetailInfo

import lib.chat.net.DownloadResult

interface CheckAppVersion {
    /**
     * Callers must pass host and env, while app and client fall back to their defaults.
     */
    @Get
    fun checkAppVersion(@Url host: String, @Query("app") app: String = "secret", @Query("client") client: String = "android", @Query("env") env: String): Observable<VersionDetailInfo>

    @Download
    fun downloadApk(@Url url: String?): Observable<DownloadResult>
}
