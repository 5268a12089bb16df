package im.map

/**
 * MapClientProxy 初始化监听
 */
interface OnPlaceProxyInitedListener {
    /**
     * 初始化结果回调
     *
     * @param mapClientProxy 回调返回的MapClientProxy
     * @param e 回调返回的异常
     */
    fun onPlaceClientProxyInited(mapClientProxy: MapClientProxy?, e: Throwable?)
}
