package router.air.api.logistics

/**
 * Starts what this drop names from [context]; see [AirDrop.post].
 */
fun AirDrop.navigation(context: Any, requestCode: Int = -1) = post(context, requestCode)
