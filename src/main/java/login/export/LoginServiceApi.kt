/*
 * Route path constants for the login service and the login activity.
 */
package login.export

object LoginServiceApi {
    const val LOGIN_SERVICE = "/login/service"
    const val LOGIN_ACTIVITY = "/login/activity"
}
