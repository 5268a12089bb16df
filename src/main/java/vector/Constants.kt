/*
 * Shared constants for error codes, list paging and alpha bounds.
 */
package vector

object Constants {

    const val ERR_DEFAULT = -1
    /**
     * Equal to ERR_DEFAULT, so the two codes cannot be told apart by value.
     */
    const val ERR_NOT_FOUND = -1
    const val INVALID_INT = Int.MIN_VALUE
    const val INVALID_FLOAT = -2.1474836E9f

    const val BRAND_MEIZU = "Meizu"

    const val INTERPOLATOR_MAX = 1.0f
    const val ALPHA_MAX = 0xFF.toLong()
    const val ALPHA_MIN = 0L

    const val LIST_LIMIT = 20
    const val LIST_OFFSET = 0

    const val LIST_SWIPE_REFRESH_OFFSET = 0
}
