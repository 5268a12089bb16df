package im.map

/**
 * MapFragProxy 初始化监听
 */
fun interface OnMapFragProxyInitedListener {
    /**
     * 初始化结果回调
     *
     * @param mapFragProxy 回调返回的MapFragProxy
     * @param e 回调返回的异常
     */
    fun onMapFragProxyInited(mapFragProxy: MapFragProxy?, e: Throwable?)
}
