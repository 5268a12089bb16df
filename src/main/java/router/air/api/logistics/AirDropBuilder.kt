/*
 * Thin facade: instance only wraps the uri in a new AirDrop, and getService forwards the path
 * unchanged to Router.getService.
 */
package router.air.api.logistics

import inject.annotation.route.Router

/**
 * Entry point of the AirDrop API: [instance] starts a navigation, [getService] hands out a
 * registered service.
 */
object AirDropBuilder {

    fun instance(uri: String): AirDrop = AirDrop(uri)

    /**
     * The service registered under [path], shared with [Router.getService]; null when unknown.
     */
    fun getService(path: String): Any? = Router.getService(path)
}
