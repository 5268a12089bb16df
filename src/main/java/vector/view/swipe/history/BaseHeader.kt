/*
 * Abstract swipe-view header that inflates a layout chosen by the subclass into itself and tracks
 * a header state. Construction attaches that content, then runs setViews and findViews in that
 * order. changeState sends each new state to its handler.
 */
package vector.view.swipe.history

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import vector.ext.ViewInflater
import vector.ext.ui.ViewUtils
import vector.util.layout.LayoutParamsFactory
import vector.view.swipe.ScrollableExtend

abstract class BaseHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ScrollableExtend {

    /**
     * Inflated during construction from the subclass's contentViewId, before the init block
     * attaches it.
     */
    private val contentView: View = ViewInflater.inflate(context, contentViewId)

    var state = ScrollableExtend.HeaderState.IDLE
        private set

    protected abstract fun setViews()
    protected abstract fun findViews()

    @get:LayoutRes
    protected abstract val contentViewId: Int

    init {
        this.addView(contentView, LayoutParamsFactory.create(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        ViewUtils.setUp(contentView)
        setViews()
        findViews()
    }

    // Notifies the new state before storing it; repeated states are ignored.
    override fun changeState(state: ScrollableExtend.HeaderState) {
        if (this.state == state) return
        onStateChanged(state)
        // Stored after the handler runs, so a handler reading state still sees the old value, e.g.
        // READY while onLoading executes.
        this.state = state
    }

    private fun onStateChanged(state: ScrollableExtend.HeaderState) {
        when (state) {
            ScrollableExtend.HeaderState.IDLE -> onIdle()
            ScrollableExtend.HeaderState.READY -> onReady()
            ScrollableExtend.HeaderState.LOADING -> onLoading();
            ScrollableExtend.HeaderState.ERROR -> onError()
            ScrollableExtend.HeaderState.FINISH -> onFinish()
        }
    }

    /**
     * Affects only the inflated content, not this layout or the stored state.
     */
    fun hide() {
        ViewUtils.hide(contentView)
    }

    fun show() {
        ViewUtils.show(contentView)
    }
}
