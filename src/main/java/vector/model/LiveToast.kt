package vector.model

import app.live.Live

/**
 * A toast for the screen to show: a String, or a string resource id (Int).
 */
class LiveToast : Live<Any>()
