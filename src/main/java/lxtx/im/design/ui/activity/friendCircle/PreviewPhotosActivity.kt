/*
 * Builds a black ViewPager over the photo list, one image per page, and keeps the index text in
 * step on every page change. The nav bar is floating and hidden so the photos fill the screen.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.network.image.NImageView
import vector.network.photo.Info

/**
 * Full-screen pages of the given photo URLs, starting at index, with an "n/total" indicator; a tap
 * closes it without a transition. previews are the on-screen places of the tapped thumbnails
 * (kept for the opening animation); fromChat marks a preview opened from a chat.
 */
@Creator
class PreviewPhotosActivity : BaseSimpleActivity() {

    @Arg
    var photos: ArrayList<String>? = null

    @Arg(optional = true)
    var index: Int = 0

    @Arg(optional = true)
    var previews: ArrayList<Info>? = null

    @Arg(optional = true)
    var fromChat: Boolean = false

    private val viewPager: ViewPager by bindView(R.id.preview_photos_vp)
    private val tvIndex: TextView by bindView(R.id.preview_photos_tv_index)

    override val layoutId: Int
        get() = R.layout.activity_preview_photos

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        navBar.visibility = View.GONE
    }

    override fun setViews() {
        // A missing list gives zero pages. The indicator is then hidden, because its count is not
        // above 1.
        val urls = photos ?: arrayListOf()
        viewPager.setBackgroundColor(Color.BLACK)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = NImageView(container.context)
                image.placeholder(R.drawable.shape_default_photo_large).url(urls[position]).init()
                image.setOnClickListener { close() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndex(position, urls.size)
        })
        // index 7 with 3 photos gives 2, and -1 gives 0. An empty list gives 0 through the max
        // guard, since coerceIn throws when the upper bound is below the lower one.
        val start = index.coerceIn(0, Math.max(0, urls.size - 1))
        viewPager.currentItem = start
        // Called directly, because setting the page the pager already shows, such as 0, fires no
        // onPageSelected.
        showIndex(start, urls.size)
    }

    override fun initData() {
    }

    private fun showIndex(position: Int, count: Int) {
        // A single photo needs no indicator.
        tvIndex.visibility = if (count > 1) View.VISIBLE else View.GONE
        // position is 0-based, so the third of five photos shows 3/5.
        tvIndex.text = "${position + 1}/$count"
    }

    private fun close() {
        finish()
        // Zero for both animations makes the close instant instead of playing the default exit
        // transition.
        overridePendingTransition(0, 0)
    }
}
