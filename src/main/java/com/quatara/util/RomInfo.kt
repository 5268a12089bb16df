/*
 * Mutable ROM description that starts as OTHER with an empty version.
 */
package com.quatara.util

class RomInfo {
    var romType: RomType = RomType.OTHER
    var romVersion: String = ""
}
