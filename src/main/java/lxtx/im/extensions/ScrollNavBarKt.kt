/*
 * Ties a NavBar's background alpha to a ChangedScrollView's scroll offset, fading from transparent
 * to opaque.
 */
package lxtx.im.extensions

import chat.im.view.ChangedScrollView
import vector.design.ui.nav.NavBar

/**
 * 根据画面滚动的高度设置导航条透明度
 *
 * @param navBar 导航条
 * @param type 类型 0 代表滚动超过导航条一半高度后变不透明，其他值代表滚动超过导航条高度后变不透明
 */
fun ChangedScrollView.navBarAlpha(navBar: NavBar, type: Int) {
    setOnScrollListener { scrollY ->
        val height = navBar.height
        if (scrollY > if (type == 0) height / 2 else height) {
            navBar.setBackgroundAlpha(255)
        } else if (scrollY == 0) {
            navBar.setBackgroundAlpha(0)
        } else {
            // Alpha uses the full height even for type 0; with height 100, scrollY 50 gives 127
            // and 51 jumps to 255.
            val alpha = (scrollY / height.toFloat() * 255).toInt()
            navBar.setBackgroundAlpha(alpha)
        }
    }
}
