/*
 * Configures a CacheInfo through the block, then passes its fields to the routed login service.
 */
package app.im.util

import login.export.LoginService
import inject.annotation.route.Router as ServiceRouter

fun useInfo(cacheInfo: CacheInfo.() -> Unit) {
    CacheInfo().apply(cacheInfo).apply {
        (ServiceRouter.getService("/login/service") as LoginService?)?.loadUser(owner, account, result)
    }
}
