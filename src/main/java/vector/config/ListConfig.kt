/*
 * Paging and refresh-view settings, obtained only through the companion's build or configure,
 * which apply a receiver lambda to a new instance. The extra getters and read-only aliases all
 * return pageSize, headerView or footerClass.
 */
package vector.config

import android.view.View
import vector.Constants
import kotlin.reflect.KClass

/**
 * List paging and refresh-view settings shared by every list screen.
 *
 * @property pageSize items per page
 * @property current number of the first page
 * @property headerView pull-to-refresh header class, created with a Context constructor
 * @property headerHeight header height in dp
 * @property footerClass load-more footer class, created with a Context constructor
 */
class ListConfig private constructor() {

    /**
     * The JvmName keeps the property getter from clashing with the explicit getPageSize() on the
     * JVM; footerClass does the same for getFooterClass().
     */
    @get:JvmName("pageSizeValue")
    var pageSize: Int = Constants.LIST_LIMIT
    /**
     * Defaults to FIRST_PAGE, which is 1.
     */
    var current: Int = FIRST_PAGE
    var headerView: KClass<out View>? = null
    var headerHeight: Int = 0
    @get:JvmName("footerClassValue")
    var footerClass: KClass<out View>? = null

    /** Same as pageSize. */
    val size: Int get() = pageSize

    /** Same as pageSize. */
    val pages: Int get() = pageSize

    /** Same as headerView. */
    val headerFactory: KClass<out View>? get() = headerView

    fun pageSize(): Int = pageSize

    fun getPageSize(): Int = pageSize

    fun getFooterClass(): KClass<out View>? = footerClass

    companion object Builder {

        private const val FIRST_PAGE = 1

        /**
         * Each call makes a new config, so configs built earlier are never changed by it.
         */
        fun build(init: ListConfig.() -> Unit): ListConfig {
            val config = ListConfig()
            config.init()
            return config
        }

        fun configure(init: ListConfig.() -> Unit): ListConfig = build(init)
    }
}
