package vector.design.ui.refresh

/**
 * 加载更多
 */
interface LoadMore {

    /**
     * 加载更多的状态
     * [CONTINUE] 继续加载
     * [ERROR] 加载出错
     * [END] 加载结束
     */
    enum class State {
        CONTINUE,
        ERROR,
        END
    }

    /**
     * The State values under their older name.
     */
    object LoadMoreState {
        val CONTINUE = State.CONTINUE
        val ERROR = State.ERROR
        val END = State.END
    }

    interface Listener {

        /**
         * lastState is ERROR on a retry from the footer, CONTINUE when scrolling triggers it.
         */
        fun onLoadMore(lastState: State)

    }

}
