package app.im

import login.export.LoginService
import inject.annotation.route.Router

// Resolved lazily through the router on first access
private val loginService: LoginService? by lazy {
    // lazy keeps the first result, including null, so a missing route is never looked up again.
    Router.instance.navigation("/login/service") as LoginService?
}

fun getLoginServiceInstance(): LoginService? = loginService
