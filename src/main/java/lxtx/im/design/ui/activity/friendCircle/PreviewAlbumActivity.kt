/*
 * Shows album photos in a ViewPager whose pages are the photo URLs in urls; the view model maps
 * each URL back to its article. The view model starts from the albums and index given in initData
 * and answers through live data: addLive replaces urls, moveLive selects a page, and the text
 * lives fill the bottom panel for the current article. Every user action passes currentUrl, the
 * URL on screen, so the view model can find the article it belongs to.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.friendCircle.PreviewAlbumViewModel
import lxtx.im.model.friendCircle.PersonalAlbum
import lxtx.im.service.CommonServiceCreator
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Pages through the photos of a user's albums, starting at index; below each photo its article's
 * text, praise and comment counts, with buttons to praise (or take it back), comment and open the
 * article. The nav bar shows the article's date.
 */
@Creator
class PreviewAlbumActivity : BaseActivity<PreviewAlbumViewModel>(), CommentHost by CommentHostImpl() {

    @Arg(optional = true)
    var index: Int? = null

    @Arg
    var albums: ArrayList<PersonalAlbum>? = null

    private val viewPager: ViewPager by bindView(R.id.preview_album_vp)
    private val tvContent: TextView by bindView(R.id.preview_album_tv_content)
    private val tvPraise: TextView by bindView(R.id.preview_album_tv_praise)
    private val tvComment: View by bindView(R.id.preview_album_tv_comment)
    private val tvPraiseNum: TextView by bindView(R.id.preview_album_tv_praise_num)
    private val tvCommentNum: TextView by bindView(R.id.preview_album_tv_comment_num)
    private val layoutDetail: View by bindView(R.id.preview_album_layout_detail)

    /**
     * The pager's data. It is replaced as a whole by addLive and must always change together with
     * notifyDataSetChanged.
     */
    private var urls: List<String?> = emptyList()
    private var title: TextView? = null

    /**
     * Null when urls is empty or the pager index is past its end.
     */
    private val currentUrl: String?
        get() = urls.getOrNull(viewPager.currentItem)

    override val layoutId: Int
        get() = R.layout.activity_preview_album

    override fun initNavBar() {
        addNavBarBackIcon()
        // addText returns the view; it is kept so titleTextLive can fill in the date later.
        title = navBar.mid.addText("")
    }

    override fun setViews() {
        viewPager.setBackgroundColor(Color.BLACK)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each page change selects the article of the photo now shown.
                viewModel.changeArticle(urls.getOrNull(position))
            }
        })
        viewModel.addLive.observe {
            urls = it
            // Notifies straight after the swap, because ViewPager throws when its adapter count
            // changes without a notify.
            pagerAdapter.notifyDataSetChanged()
            // Nothing left to show once the last article is deleted.
            if (it.isEmpty()) finish() else viewModel.changeArticle(currentUrl)
        }
        viewModel.moveLive.observe {
            // The page is set before asking for its article, so currentUrl already reads the new
            // position.
            viewPager.currentItem = it
            viewModel.changeArticle(currentUrl)
        }
        viewModel.titleTextLive.observe { title?.text = it }
        viewModel.contentTextLive.observe { tvContent.text = it }
        viewModel.praiseTextLive.observe { tvPraise.text = it }
        viewModel.praiseSelectLive.observe { tvPraise.isSelected = it }
        // Both counts arrive as numbers and are turned into text here.
        viewModel.praiseNumTextLive.observe { tvPraiseNum.text = it.toString() }
        viewModel.commentNumTextLive.observe { tvCommentNum.text = it.toString() }
        viewModel.toDetails.observe { FriendCircleDetailActivityCreator.create().article(it).get(this) }
        viewModel.toCommentLive.observe { CommentActivityCreator.create(it).get(this) }
        // Praise and comment tasks the view model hands out are opened in the common service by
        // type and task.
        viewModel.commentAction = { type, task ->
            CommonServiceCreator.create(type).commentTask(task).get(this)
        }
        tvPraise.setOnClickListener { viewModel.toPraise(currentUrl) }
        tvComment.setOnClickListener { viewModel.toComment(currentUrl) }
        layoutDetail.setOnClickListener { viewModel.toDetails(currentUrl) }
        // Hooks this view model into the CommentHost delegate, so outside comment events update
        // this screen.
        initVM(viewModel, this)
    }

    override fun initData() {
        viewModel.albums = albums
        // index may be null, in which case the view model picks the start page.
        viewModel.index = index
    }

    private val pagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int = urls.size

        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        // Pages are rebuilt after a change, since an article may have been removed.
        override fun getItemPosition(any: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = NImageView(container.context)
            // Each page is a single image loaded from its URL, showing the large photo placeholder
            // while it loads.
            image.placeholder(R.drawable.shape_default_photo_large).url(urls[position]).init()
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // The page object is the view itself, as isViewFromObject expects.
            container.removeView(any as View)
        }
    }
}
