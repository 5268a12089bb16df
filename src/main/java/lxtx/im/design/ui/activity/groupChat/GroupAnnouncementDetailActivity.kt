/*
 * Shows a group announcement built only from optional arguments. setViews registers observers and
 * bindings on view-model fields first, then sets those fields from the arguments, so each value
 * reaches its view through the observer or binding. A successful picture load sets a flag that
 * allows tapping the picture to open a photo preview. Admins also get an edit action that opens
 * the announcement editor prefilled with the group id, detail and picture, and then closes this
 * screen.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.TextView

import app.live.bindText

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.util.ActivityUtils
import lib.chat.ui.activity.BaseActivity

import lxtx.im.app.R
import lxtx.im.design.ui.activity.friendCircle.PreviewPhotosActivityCreator
import lxtx.im.design.viewModel.groupChat.GroupAnnouncementDetailViewModel
import lxtx.im.util.ImageOptions
import lxtx.im.util.TextStyleHelper

import vector.ext.ui.hide
import vector.view.ext.registerClick
import vector.ext.ui.show
import vector.view.bind.ViewBinder
import common.dimen.DimenHelper
import vector.util.DateFormatter
import vector.util.StatusBarUtil

import vector.network.image.ImageScaleType
import vector.network.image.NImageView

@Creator
class GroupAnnouncementDetailActivity : BaseActivity<GroupAnnouncementDetailViewModel>() {

    /**
     * When this argument is omitted, 0 is still formatted and shown as the date.
     */
    @Arg(optional = true)
    var date: Long = 0
    @Arg(optional = true)
    var isAdmin: Boolean = false

    /**
     * This flag becomes true only in the image load callback, so taps on the picture before a
     * successful load are ignored.
     */
    private var pictureLoaded: Boolean = false
    @Arg(optional = true)
    var groupId = ""
    @Arg(optional = true)
    var pictureUrl = ""
    @Arg(optional = true)
    var avatarUrl = ""
    @Arg(optional = true)
    var name = ""
    @Arg(optional = true)
    var detail = ""

    /**
     * These views are looked up by id in the layout named by layoutId.
     */
    private val ivPicture by ViewBinder.bindView<NImageView>(this, R.id.announcement_iv_picture)
    private val ivAvatar by ViewBinder.bindView<NImageView>(this, R.id.announcement_iv_avatar)
    private val tvName by ViewBinder.bindView<TextView>(this, R.id.announcement_tv_name)
    private val tvDate by ViewBinder.bindView<TextView>(this, R.id.announcement_tv_date)
    private val tvDetail by ViewBinder.bindView<TextView>(this, R.id.announcement_tv_detail)

    override val layoutId: Int
        get() = R.layout.activity_group_announcement_detail

    override fun initNavBar() {
        ActivityUtils.prepareNavBar(this)
        navBar().mid.addText(R.string.group_announcement, R.color.text_title)
        navBar().setBackgroundColor(Color.WHITE)
        // Only admins get the edit action.
        if (isAdmin) {
            navBar().right.addText(R.string.edit, R.color.text_title, DimenHelper.toPx(16)).registerClick {
                IssueGroupAnnouncementActivityCreator.create(groupId)
                        .detail(detail)
                        .picture(pictureUrl)

                        .start(this)
                // finish removes this screen, so backing out of the editor does not come back to
                // it.
                finish()
            }
        }
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        val viewModel = viewModel()
        viewModel.picture().observe(this) {
            // Each change reloads the image. The URL is re-read from the view model, not taken
            // from the observed value.
            ivPicture.url(viewModel.picture().get()).placeholder(R.drawable.ic_default_photo).scaleType(ImageScaleType.CENTER_INSIDE).onLoaded { _, _ ->
                pictureLoaded = true
            }.load()
        }
        ivPicture.registerClick {
            if (pictureLoaded) {
                // The preview gets a list with only the current picture URL.
                PreviewPhotosActivityCreator.create()
                        .photos(arrayListOf(viewModel.picture().get()))
                        .get(this)
            }
        }
        tvName.bindText(viewModel.name())
        tvDate.bindText(viewModel.date())
        viewModel.detail().observe(this) {
            // Links in the detail text are restyled with the given colour. The LinkMovementMethod
            // set below makes them respond to taps.
            tvDetail.text = TextStyleHelper.styleLinks(it, R.color.text_3a3f5c, true)
        }
        tvDetail.movementMethod = LinkMovementMethod.getInstance()
        // An empty avatar URL leaves the avatar view without any load or placeholder.
        if (avatarUrl.isNotEmpty()) {
            ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait_new).url(avatarUrl).options(ImageOptions.avatar()).load()
        }
        // picture
        if (pictureUrl.isNotEmpty()) {
            // Setting the field triggers the picture observer above to load the image. With an
            // empty URL the field stays unset and the view is hidden, so pictureLoaded stays
            // false.
            viewModel.picture().set(pictureUrl)
            ivPicture.show()
        } else {
            ivPicture.hide()
        }
        // detail
        viewModel.detail().set(detail)
        // name
        viewModel.name().set(name)
        // date
        viewModel.date().set(DateFormatter.format(date, "yyyy-MM-dd HH:mm:ss"))
    }
}
