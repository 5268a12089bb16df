/*
 * Declares remote calls as annotated methods, each returning an RxJava Observable of the reply
 * type; the annotations give the endpoint, the request kind and where each argument goes: query,
 * header, file part, URL or custom option.
 */
package app.im

import eth.annotation.method.Customizes
import eth.annotation.method.Map
import eth.annotation.method.type.Download
import eth.annotation.method.type.Post
import eth.annotation.method.type.Upload
import eth.annotation.param.Customize
import eth.annotation.param.File
import eth.annotation.param.Header
import eth.annotation.param.Query
import eth.annotation.param.Url
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.UploadResult
import lib.chat.net.DownloadResult
import lxtx.im.model.GlobalConfig
import lxtx.im.model.UserConfig

/**
 * Files, configuration and pay settings. Uploads send the file at path as a multipart part with
 * its module (chat files use "2"); upload and uploadFile are one endpoint.
 * Downloads take a full URL; the three-argument download resumes into fileName from the byte the
 * Range header names.
 */
interface CommonApi {

    /**
     * path names a local file, and module travels as a query value beside it.
     */
    @Upload("api/v1/file/upload")
    fun upload(@File("file") path: String, @Query("module") module: String): Observable<UploadResult>

    /**
     * Sends the same request as upload, so callers may use either.
     */
    @Upload("api/v1/file/upload")
    fun uploadFile(@File("file") path: String, @Query("module") module: String): Observable<UploadResult>

    @Download
    fun download(@Url path: String): Observable<DownloadResult>

    /**
     * The Range value follows HTTP byte ranges; for example "bytes=2048-" continues after the 2048
     * bytes already in fileName.
     */
    @Customizes(Map("download_file_mode", "break_point"))
    @Download
    fun download(
        @Url path: String,
        @Header("Range") range: String,
        @Customize("file_name") fileName: String
    ): Observable<DownloadResult>

    /**
     * 全局配置
     */
    @Post("api/v1/config/global")
    fun globalConfig(): Observable<GlobalConfig>

    /**
     * 用户配置
     */
    @Post("api/v1/config/user")
    fun userConfig(): Observable<UserConfig>

    /**
     * 支付设置; only the non-null settings are sent and changed
     */
    @Post("api/v1/user/pay/setting")
    fun updatePaySetting(
        @Query("freePay") freePay: Boolean?,
        @Query("payPwd") payPwd: String?,
        @Query("defaultPayCoinId") defaultPayCoinId: String?,
        @Query("defaultCoinId") defaultCoinId: String?
    ): Observable<Code>
}
