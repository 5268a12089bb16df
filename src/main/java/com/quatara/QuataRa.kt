package com.quatara

import com.quatara.factory.PermissionRequesterFactory
import com.quatara.util.RomDetector

/**
 * rom权限请求分类：
 * 1. miui： 按rom版本获取对应的请求器
 * 2. flyme： 按rom版本获取对应的请求器
 * 3. 华为emui： 按rom版本获取对应的请求器
 * 4. vivo： 按rom版本获取对应的请求器
 * 5. oppo： 使用默认请求器
 * 6. 其他： 使用默认请求器
 */
object QuataRa {
    /**
     * 检查或请求所有权限。
     *
     * @param host        上下文（封装activity）
     * @param permissions 权限列表
     * @param message     解释权限用途或授权提示
     * @param callback    权限申请结果回调
     * @return `true`有权限，`false`被拒绝权限
     */
    @JvmStatic
    fun checkAndRequest(host: Any, permissions: Array<String>, message: String, callback: PermissionCallback?): Boolean {
        // ROM detection and requester lookup run again on every call. Nothing is cached.
        val romInfo = RomDetector.detect()
        val requester = PermissionRequesterFactory.instance.getPermissionRequester(romInfo)
        // Throws NullPointerException if the factory returns no requester for this ROM.
        return requester!!.checkAndRequest(host, permissions, message, callback)
    }

    /**
     * Same as above, but the message is given as a resource id.
     */
    @JvmStatic
    fun checkAndRequest(host: Any, permissions: Array<String>, messageResId: Int, callback: PermissionCallback?): Boolean {
        val romInfo = RomDetector.detect()
        val requester = PermissionRequesterFactory.instance.getPermissionRequester(romInfo)
        return requester!!.checkAndRequest(host, permissions, messageResId, callback)
    }

    /**
     * 检查权限，只检查不请求
     *
     * @param host        上下文
     * @param permissions 需要检查的权限
     * @return true权限均允许，false为权限有禁止项
     */
    @JvmStatic
    fun check(host: Any, permissions: Array<String>): Boolean {
        // Only checks and never requests. No callback is taken.
        val romInfo = RomDetector.detect()
        val requester = PermissionRequesterFactory.instance.getPermissionRequester(romInfo)
        return requester!!.check(host, permissions)
    }
}
