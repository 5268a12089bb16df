/*
 * Gives a grid spacing 3 dp gaps and color 0, and applies spacing to the first, last and edge
 * items.
 */
package lxtx.im.design.ui.frag

import common.util.DimenUtils
import lib.chat.ui.view.GridSpacing

class PhotoViewConfigurer : (GridSpacing) -> Unit {
    override fun invoke(v: GridSpacing) {
        v.setSpacing(DimenUtils.dp(3))

        v.setColor(0)

        v.setIncludeFirst(true)
        v.setIncludeLast(true)
        v.setIncludeEdge(true)
    }
}
