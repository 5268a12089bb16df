package router.air.api.ext

import router.air.api.logistics.AirDrop

/**
 * Starts what this drop names from [context]; see [AirDrop.post].
 */
fun AirDrop.navigate(context: Any, requestCode: Int = -1) = post(context, requestCode)
