/*
 * Contract for interceptors that take a chain exposing the current request and a proceed step that
 * yields a Response.
 */
package eth.interceptor

import eth.model.Request
import eth.model.Response

/**
 * [Interceptor] 拦截器封装组件，拦截每次请求和响应
 */
interface Interceptor {

    interface Chain {
        // 返回请求体
        fun request(): Request

        // 执行请求
        fun proceed(request: Request): Response
    }

    fun intercept(chain: Chain): Response
}
