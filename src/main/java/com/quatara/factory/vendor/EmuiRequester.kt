/*
 * Requester factory that ignores romVersion and always returns a new AppOpsRequester, typed as
 * DefaultRequester.
 */
package com.quatara.factory.vendor

import com.quatara.factory.RomRequesterFactory
import com.quatara.requester.appops.AppOpsRequester
import com.quatara.requester.appops.DefaultRequester

class EmuiRequester : RomRequesterFactory() {
    override fun getRequester(romVersion: String): DefaultRequester = AppOpsRequester()
}
