package bankcard.impl.locator

import inject.annotation.route.Router
import login.export.LoginService

/**
 * Resolved once on first access; a null lookup result stays cached.
 */
val loginService: LoginService? by lazy { Router.getService("/login/service") as LoginService? }

/**
 * The login service as a function, for callers that read it on each use.
 */
fun getLoginService2(): LoginService? = loginService
