/*
 * Chooses a MIUI-specific permission requester from a ROM version string, falling back to
 * DefaultRequester when no version range matches.
 */
package com.quatara.factory.vendor

import com.quatara.factory.RomRequesterFactory
import com.quatara.requester.appops.miui.MiuiV10Requester
import com.quatara.requester.appops.miui.MiuiV6Requester
import com.quatara.requester.appops.miui.MiuiV7Requester
import com.quatara.requester.appops.miui.MiuiV8Requester
import com.quatara.requester.appops.DefaultRequester

class MiuiRequesterFactory : RomRequesterFactory() {
    override fun getRequester(romVersion: String): DefaultRequester {
        // Branches are tried top to bottom and the first range isBetween accepts wins. Each
        // returns the requester named after that range's upper bound, so a version in the V7–V8
        // range gets MiuiV8Requester.
        return when {
            isBetween("V8", "V10", romVersion) -> {
                MiuiV10Requester()
            }
            isBetween("V7", "V8", romVersion) -> {
                MiuiV8Requester()
            }
            isBetween("V6", "V7", romVersion) -> {
                MiuiV7Requester()
            }
            isBetween("V5", "V6", romVersion) -> {
                MiuiV6Requester()
            }
            else -> {
                DefaultRequester()
            }
        }

    }


}
