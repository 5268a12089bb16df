/*
 * Requests a download of the given URL through CommonApi and hands back the DownloadResult as an
 * ELive.
 */
package lxtx.im.design.repo.chat

import app.net.ELive
import app.net.toLive
import lib.chat.net.DownloadResult
import lib.chat.net.NET
import app.im.CommonApi

class FilePreviewRepo {

    fun download(url: String): ELive<DownloadResult> {
        return NET.create(CommonApi::class).download(url).toLive()
    }
}
