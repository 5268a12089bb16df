/*
 * Returns the RomInfo held by RomIdentifier, read again on every call.
 */
package com.quatara.util

import com.quatara.RomIdentifier

object RomDetector {
    fun detect(): RomInfo = RomIdentifier.romInfo
}
