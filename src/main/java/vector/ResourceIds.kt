/*
 * Re-exports R ids, styles and strings as compile-time constants, grouped the way R nests them.
 */
package vector

/**
 * The resources that the framework code refers to and the app's resources define.
 */
object ResourceIds {

    object IdHolder {
        /** The status bar placeholder view above the nav bar. */
        const val flat_bar = R.id.flat_bar

        /** The divider line under the nav bar. */
        const val nav_bar_divider = R.id.nav_bar_divider
    }

    /**
     * The lower-case object names follow R.style and R.string, hence the suppressed naming
     * warning.
     */
    @Suppress("ClassName")
    object style {
        /** Theme of the app's dialogs. */
        const val dialog = R.style.dialog
    }

    @Suppress("ClassName")
    object string {
        const val photos_send = R.string.photos_send
    }
}
