package exchange.impl.design.view

/**
 * bs底布状态变更监听接口
 */
interface OnStatusChangeListener {
    /**
     * 状态变更事件
     *
     * @param status 底布状态
     */
    fun onStatusChange(status: Status)
}
