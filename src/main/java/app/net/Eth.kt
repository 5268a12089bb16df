/*
 * Turns service interfaces into dynamic proxies whose method calls become network observables.
 * Each call builds a request from the base URL, the method and its arguments, lets the interceptor
 * chain replace it, then asks the provider for a task that carries the client's converters. The
 * task is wrapped in a NetworkObservable. The Builder gathers the URL, interceptors and converters
 * and copies them into the client; an empty list leaves the client's field null.
 */
package app.net

import eth.interceptor.Interceptor
import eth.internal.InterceptorChain
import eth.internal.ServiceMethod
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

class Eth private constructor(private val provider: Provider) {
    private var baseUrl: String? = null
    private var interceptors: List<Interceptor>? = null
    private var converters: List<Converter>? = null


    fun <T : Any> create(service: KClass<T>): T = create(service.java)

    /**
     * Same as [create], for callers that write client[Api::class], client(Api::class) or
     * client.s(Api::class).
     */
    operator fun <T : Any> get(service: KClass<T>): T = create(service)

    operator fun <T : Any> invoke(service: KClass<T>): T = create(service)

    fun <T : Any> s(service: KClass<T>): T = create(service)

    fun <T : Any> create(service: Class<T>): T =
        Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            // toString, hashCode and equals are not requests
            if (method.declaringClass == Any::class.java) {
                // Object methods run on the Eth instance itself, so a proxy's toString, equals and
                // hashCode are the client's; null args become an empty array.
                return@newProxyInstance method.invoke(this, *(args ?: emptyArray()))
            }

            // Build the request, then let the interceptors replace it if they produce one
            val request = ServiceMethod.createRequest(baseUrl, method, args).let {
                // With no interceptors added the field is null and the built request passes
                // through unchanged; otherwise the chain starts at index 0.
                interceptors?.run {
                    val result = InterceptorChain(this, 0, it).proceed(it)
                    result.request ?: it
                } ?: it
            }

            val task = provider.createTask<T>(request).apply { converters = this@Eth.converters }

            NetworkObservable.create(task)
        } as T


    class Builder {
        private var baseUrl: String? = null

        private val interceptors: MutableList<Interceptor> by lazy { arrayListOf<Interceptor>() }
        private val converters: MutableList<Converter> by lazy { arrayListOf<Converter>() }

        fun url(url: String?): Builder {
            this.baseUrl = url
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            this.interceptors.add(interceptor)
            return this
        }

        fun addConverter(converter: Converter): Builder {
            this.converters.add(converter)
            return this
        }

        /**
         * The builder's own lists are assigned by reference, so adding to this builder after build
         * also changes the built client.
         */
        fun build(provider: Provider): Eth = Eth(provider).also {
            it.baseUrl = baseUrl
            if (converters.isNotEmpty()) {
                it.converters = converters
            }
            if (interceptors.isNotEmpty()) {
                it.interceptors = interceptors
            }
        }
    }
}
