package vector.util.res

import vector.util.Res

/** The string of a string resource id. */
val Int.res2String: String
    get() = Res.getString(this)

/** The string of a string resource id. */
fun Int.getRes(): String = Res.getString(this)
