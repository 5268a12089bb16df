/*
 * Declares five loading states and one handler per state; changeState is the single entry point,
 * and each implementation decides how it maps onto the handlers.
 */
package vector.view.swipe

/**
 * A header or footer that follows the loading state of a scrollable list.
 */
interface ScrollableExtend {

    enum class HeaderState {
        IDLE,
        READY,
        LOADING,
        ERROR,
        FINISH
    }

    fun changeState(state: HeaderState)

    fun onIdle()

    fun onReady()

    fun onLoading()

    fun onError()

    fun onFinish()
}

/**
 * Lets callers name the nested enum without its outer interface.
 */
typealias HeaderState = ScrollableExtend.HeaderState
