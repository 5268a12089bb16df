/*
 * Two-way binding between a ViewPager's page and a Live Int. Each direction goes through
 * checkChanged.
 */
package vector.ext.bind

import android.support.v4.view.ViewPager
import app.live.Live
import live.view.BaseViewLive
import vector.ext.onPageChange

class ViewPagerBind(live: Live<Int>, val smoothScroll: Boolean) : BaseViewLive<Int, ViewPager>(live) {
    override fun bind(v: ViewPager) {
        v.onPageChange { i ->
            checkChanged { live.post(i) }
        }
        live.observe { i ->
            checkChanged { v.setCurrentItem(i, smoothScroll) }
        }
    }
}
