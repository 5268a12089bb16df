/*
 * Builds the two update requests on the NET client; neither keeps state between calls.
 */
package lxtx.im.design.repo

import app.im.CheckAppVersion
import app.live.ActionLive
import app.net.ELive
import app.net.toLive
import lib.chat.Constants
import lib.chat.net.DownloadResult
import lib.chat.net.NET
import lxtx.im.model.VersionDetailInfo

/**
 * App updates: the latest version from the version server, and the download of its APK.
 * The version server is a setting, chat.version.host (default: chat.host).
 */
class MainRepo {

    fun getLatestVersion(env: String): ELive<VersionDetailInfo> {
        // The setting is read on every call, so a changed chat.version.host applies to the next
        // check.
        val host = Constants.setting(VERSION_HOST_PROPERTY, Constants.HOST)
        return NET.create(CheckAppVersion::class).checkAppVersion(host = host, env = env).toLive()
    }

    fun downloadFile(url: String?): ActionLive<DownloadResult> {
        // url goes through unchanged, null included.
        return NET.create(CheckAppVersion::class).downloadApk(url).toLive()
    }

    companion object {
        private const val VERSION_HOST_PROPERTY = "chat.version.host"
    }
}
