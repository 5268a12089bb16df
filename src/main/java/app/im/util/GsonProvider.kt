/*
 * Each invoke or createGson call returns a freshly built default Gson.
 */
package app.im.util

import com.google.gson.Gson

/**
 * 提供默认配置的 Gson 实例
 */
internal object GsonProvider : () -> Gson {

    override fun invoke(): Gson {
        return createGson()
    }

    fun createGson(): Gson {
        return Gson()
    }
}
