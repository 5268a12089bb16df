/*
 * Three names for one setup of the back icon; each calls ActivityUtils.setup.
 */
package lib.chat.ext

import lib.chat.util.ActivityUtils
import vector.design.ui.activity.SimpleActivityEx

/**
 * Adds the black back icon that closes the screen; see [ActivityUtils.setup].
 */
fun SimpleActivityEx.setupNavBar() = ActivityUtils.setup(this)

fun SimpleActivityEx.initNavBack() = ActivityUtils.setup(this)

fun SimpleActivityEx.actionToolBar() = ActivityUtils.setup(this)
