package im.map

/**
 * StreetViewFragProxy 初始化监听
 */
interface OnStreetViewFragProxyInitedListener {
    /**
     * 初始化结果回调
     *
     * @param streetViewFragProxy 回调返回的StreetViewFragProxy
     * @param e 回调返回的异常
     */
    fun onStreetViewFragProxyInited(streetViewFragProxy: StreetViewFragProxy?, e: Throwable?)
}
