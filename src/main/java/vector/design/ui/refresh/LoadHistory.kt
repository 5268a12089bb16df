package vector.design.ui.refresh

/**
 * 加载历史
 */
interface LoadHistory {

    /**
     * 加载历史的状态
     * [CONTINUE] 继续加载
     * [ERROR] 加载出错
     * [END] 加载结束
     */
    enum class State {
        /**
         * Same three values as LoadMore.State, but kept as a separate type.
         */
        CONTINUE,
        ERROR,
        END
    }

    interface Listener {

        fun onLoadHistory(lastState: State)

    }
}
