/*
 * Gives a pixel size from DensityConverter, recomputed on every read and never cached.
 */
package lxtx.im.design.ui.activity.chat

import vector.fit.DensityConverter

internal object CodeLookup {

    val code: Int
        get() = DensityConverter.toPx(70)
}
