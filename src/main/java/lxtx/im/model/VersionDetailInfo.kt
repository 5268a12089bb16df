/*
 * Plain holder for the update check; version and updateTime are nullable, so an absent value stays
 * apart from zero.
 */
package lxtx.im.model

/**
 * The latest app release: its version code (absent when unknown), the apk url and force, 1 when
 * the update is compulsory, and updateTime, when it was released (epoch milliseconds).
 */
class VersionDetailInfo {
    var version: Int? = null
    var url: String? = null
    var force = 0
    var updateTime: Long? = null
}
