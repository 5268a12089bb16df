/*
 * A TextView that gets all its group-binding behaviour by delegation to a
 * RemarkGroupBindingDelegate, and passes itself to that delegate on construction.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class RemarkBindTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), GroupBindingInterface by RemarkGroupBindingDelegate() {

    init {
        initGroupBindView(this)
    }
}
