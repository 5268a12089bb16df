/*
 * Builds a new RomInfo object on every read of romInfo, setting only its type.
 */
package com.quatara

import com.quatara.util.RomInfo
import com.quatara.util.RomType

object RomIdentifier {
    // 不区分具体rom，统一返回OTHER
    val romInfo: RomInfo
        get() {
            val info = RomInfo()
            info.romType = RomType.OTHER
            return info
        }
}
