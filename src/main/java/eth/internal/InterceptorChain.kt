/*
 * Each proceed builds the next link at index plus one and runs the interceptor at the current
 * index; once past the end, it returns a bare Response for the request.
 */
package eth.internal

import eth.interceptor.Interceptor
import eth.model.Request
import eth.model.Response

/**
 * [InterceptorChain] 连锁拦截器，维护一条责任链
 */
class InterceptorChain(private val interceptors: List<Interceptor>, private val index: Int, private val request: Request) : Interceptor.Chain {

    override fun request(): Request {
        return request
    }

    override fun proceed(request: Request): Response {
        val next = InterceptorChain(interceptors, index + 1, request)
        return if (index < interceptors.size && index >= 0) interceptors[index].intercept(next) else Response(request)
    }
}
