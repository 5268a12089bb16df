/*
 * A TextView whose group-binding behaviour comes entirely from a GroupResultExpandBinding
 * delegate, which init registers with this view after construction.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ResultExpandBindTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), GroupBindingInterface by GroupResultExpandBinding() {
    init {
        initGroupBindView(this)
    }
}
