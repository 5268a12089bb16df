/*
 * Returns VivoRequester when isBetween accepts the version against the 4.0 and 5.0 bounds, and
 * DefaultRequester for any other version string.
 */
package com.quatara.factory.vendor

import com.quatara.factory.RomRequesterFactory
import com.quatara.requester.appops.vivo.VivoRequester
import com.quatara.requester.appops.DefaultRequester

class VivoRequesterFactory : RomRequesterFactory() {
    override fun getRequester(romVersion: String): DefaultRequester {
        return when {
            isBetween("4.0", "5.0", romVersion) -> {
                VivoRequester()
            }
            else -> {
                DefaultRequester()
            }
        }

    }
}
