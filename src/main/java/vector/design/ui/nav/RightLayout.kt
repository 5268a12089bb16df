package vector.design.ui.nav

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

/**
 * The right slot of a NavBar; menus of the page usually drop down from it.
 */
class RightLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLayout(context, attrs, defStyleAttr) {

    /**
     * Sets icon as the only item of the slot.
     */
    fun setRightIcon(@DrawableRes icon: Int, onClick: ((View) -> Unit)? = null): ImageView = setIcon(icon, onClick)
}
