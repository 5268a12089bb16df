package lxtx.im.model

/**
 * The latest app release: its version code (absent when unknown), the apk url and force, 1 when
 * the update is compulsory.
 */
class VersionDetailInfo {
    var version: Int? = null
    var url: String? = null
    var force = 0
}
