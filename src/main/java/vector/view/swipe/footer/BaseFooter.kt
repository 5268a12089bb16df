/*
 * Keeps the current loading state and runs the matching handler only when the state changes. show
 * and hide act only on the children's visibility, and show runs the current state's handler again,
 * so subclasses can re-hide what that state doesn't use. The idle, ready and finish handlers do
 * nothing by default, while loading and error must be written by subclasses.
 */
package vector.view.swipe.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import vector.view.swipe.ScrollableExtend

/**
 * Load-more footer of a list. hide() collapses it without removing it from the list.
 */
abstract class BaseFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ScrollableExtend {

    /**
     * Starts at IDLE without running its handler, so subclasses set their own initial look.
     */
    var state = ScrollableExtend.HeaderState.IDLE
        private set

    // Repeated states are ignored; the handlers still see the previous state.
    override fun changeState(state: ScrollableExtend.HeaderState) {
        if (this.state == state) return
        dispatch(state)
        this.state = state
    }

    private fun dispatch(state: ScrollableExtend.HeaderState) {
        // The when covers every enum value, so each state has exactly one handler.
        when (state) {
            ScrollableExtend.HeaderState.IDLE -> onIdle()
            ScrollableExtend.HeaderState.READY -> onReady()
            ScrollableExtend.HeaderState.LOADING -> onLoading()
            ScrollableExtend.HeaderState.ERROR -> onError()
            ScrollableExtend.HeaderState.FINISH -> onFinish()
        }
    }

    fun show() {
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
        // the state handlers decide again which children the current state shows
        dispatch(state)
    }

    // The children are hidden rather than the footer, since a list keeps room for a gone footer.
    fun hide() {
        for (i in 0 until childCount) getChildAt(i).visibility = View.GONE
    }

    override fun onIdle() {}

    override fun onReady() {}

    override fun onFinish() {}
}
