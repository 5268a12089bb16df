package app.im.util

import login.export.LoginService
import router.core.api.ServiceRouter

fun useInfo(cacheInfo: CacheInfo.() -> Unit) {
    // Settings are applied before loadUser runs. Any field left unset is passed as null. If no
    // LoginService is found, the callback never fires.
    CacheInfo().apply(cacheInfo).apply {
        (ServiceRouter.findService("/login/service") as LoginService?)?.loadUser(owner, account, result)
    }
}
