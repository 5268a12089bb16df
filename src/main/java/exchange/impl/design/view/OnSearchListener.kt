package exchange.impl.design.view

/**
 * 搜索框监听接口
 */
interface OnSearchListener {
    /**
     * 搜索事件
     *
     * @param text 搜索keyword
     */
    fun onSearch(text: String)
}
