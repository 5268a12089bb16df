/*
 * Drives the friend-circle list from FriendCircleViewModel and turns its live events into
 * navigation and dialogs. All loading goes through load, which is called by the swipe refresh, the
 * load-more footer and the first show; each page result sets the refresh and load-more states.
 * Posting starts at the camera icon: the photo dialog runs a permission-gated camera or album
 * launch, and onActivityResult collects the photos and opens the send screen with them. cameraPath
 * links startCamera to onActivityResult, because the camera only writes the file and returns no
 * data.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.im.design.ui.adapter.friendCircle.FriendCircleAdapter
import app.live.observe
import lib.chat.file.ChatPaths
import lib.chat.model.ChoicePhoto
import lib.chat.ui.dialog.ChoicePhotosDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.ui.dialog.CommentInputDialog
import lxtx.im.design.viewModel.friendCircle.FriendCircleViewModel
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.file.FileSuffix
import vector.fit.DensityConverter
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.CameraHelper
import app.im.util.AvatarUtil
import lib.chat.ext.addNavBarBackIcon

/**
 * The friend-circle feed: friends' articles page by page (pull to refresh, load more), with
 * praise, comment and delete; a header shows the new comment notices, and the camera button
 * posts a new article (photos from the camera or the album, or a long press for text only).
 */
class FriendCircleActivity : BaseFriendActivity<FriendCircleAdapter, FriendCircleViewModel>() {

    /**
     * Set just before the camera starts and read back when its result arrives. It is never
     * cleared, so each new shot overwrites it with the newest path.
     */
    private var cameraPath: String? = null

    /**
     * One dialog serves the whole screen; its send passes the typed text to viewModel.comment.
     */
    private val inputDialog by lazy {
        CommentInputDialog(this).apply { send { viewModel.comment(it) } }
    }

    private val photosDialog by lazy {
        ChoicePhotosDialog(this)
                .clickCamera { checkCamera() }
                .clickAlbum { checkAlbum() }
                .cancel { }
    }

    /**
     * A header row holding a small avatar and a count text. setViews hides it until
     * messageVisibleLive shows it.
     */
    private val messageLayout by lazy {
        LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val padding = DensityConverter.dp(10)
            setPadding(padding, padding, padding, padding)
        }
    }
    private val messageAvatar by lazy { NImageView(this) }
    private val messageText by lazy { TextView(this) }

    override val enableRefresh: Boolean
        get() = true

    override val enableLoadMore: Boolean
        get() = true

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar.mid.addText(R.string.friend_circle_title)
        // addIcon returns the icon view, so the long-press listener goes on the same icon.
        // Returning true consumes the long press, so no tap follows it.
        navBar.right.addIcon(R.drawable.ic_friend_circle_camera) { photosDialog.show() }.setOnLongClickListener {
            SendFriendCircleActivityCreator.create().get(this)
            true
        }
    }

    override fun setViews() {
        super.setViews()
        // The avatar is a 30 dp square with a 10 dp gap before the text.
        val size = DensityConverter.dp(30)
        messageLayout.addView(messageAvatar, LinearLayout.LayoutParams(size, size))
        messageLayout.addView(messageText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = DensityConverter.dp(10)
        })
        messageLayout.visibility = View.GONE
        messageLayout.setOnClickListener { viewModel.toCommentList() }
        addHeaderView(messageLayout)

        viewModel.messageVisibleLive.observe { messageLayout.visibility = it }
        viewModel.messageNumLive.observe { messageText.text = it }
        // AvatarUtil.loadAvatar hands back the thumbnail, which is drawn as a circle with the
        // default head as its placeholder.
        viewModel.messageAvatarLive.observe { account ->
            AvatarUtil.loadAvatar(account) {
                messageAvatar.placeholder(R.drawable.ic_default_user_head_portrait).thumbnail(it).shaper(CircleShaper()).init()
            }
        }
        viewModel.listLive.observe {
            // Null entries are dropped before the array goes to the comment notice screen.
            CommentMessageActivityCreator.create(it.filterNotNull().toTypedArray()).get(this)
        }
        // An empty account comments on the article, any other replies to that comment's writer.
        viewModel.commentLive = { name, _ -> inputDialog.reply(name).show() }

        viewModel.getArticles()
        setOnSwipeRefreshListener { load(refresh = true) }
        setOnLoadMoreListener { load(refresh = false) }
        setOnFooterClick { load(refresh = false, retry = true) }
        // The first page is loaded as a refresh, the same way a pull-to-refresh loads it.
        load(refresh = true)
    }

    /**
     * Each call builds a new request, observes its result and its error with this activity, and
     * only then starts it with load(). retry is set only by the footer tap.
     */
    private fun load(refresh: Boolean, retry: Boolean = false) {
        viewModel.getArticles(refresh, retry)
                .observe(this) {
                    // With a page size of 20, a page of 12 items gives END and a page of 20 gives
                    // CONTINUE. A final page of exactly 20 therefore leads to one more request.
                    stopSwipeRefresh(false)
                    // A short page means there is nothing more to load.
                    stopLoadMore(if (it.size < AppGlobals.listConfig.pageSize) LoadMore.State.END else LoadMore.State.CONTINUE)
                }
                .observeError(this) {
                    // ERROR leaves the footer tappable, and that tap comes back through load with
                    // retry set.
                    stopSwipeRefresh(false)
                    stopLoadMore(LoadMore.State.ERROR)
                }
                .load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or album returns another result code, so nothing is sent.
        if (resultCode != Activity.RESULT_OK) return
        val photos = when (requestCode) {
            // The album screen returns its picks under SendFriendCircleActivity.RESULT; a missing
            // extra or one of another type gives null.
            @Suppress("UNCHECKED_CAST")
            REQUEST_ALBUM -> data?.getSerializableExtra(SendFriendCircleActivity.RESULT) as? ArrayList<ChoicePhoto>
            // The camera returns no data, so the photo is taken to be the file at the path chosen
            // in startCamera.
            REQUEST_CAMERA -> cameraPath?.let { arrayListOf(ChoicePhoto().apply { url = it }) }
            else -> null
        }
        // A null or empty list skips the send screen, for example an album result with no picks.
        if (!photos.isNullOrEmpty()) SendFriendCircleActivityCreator.create().photos(photos).get(this)
    }

    /**
     * The annotation gates this call on the camera permission; the body only starts the camera.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() {
        startCamera()
    }

    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun checkAlbum() {
        startAlbum()
    }

    private fun startCamera() {
        // The name carries the current milliseconds plus the JPG extension, so shots in the chat
        // photo directory do not overwrite each other.
        val path = ChatPaths.photoDir() + "photo${System.currentTimeMillis()}${FileSuffix.JPG.extension()}"
        cameraPath = path
        CameraHelper.startCamera(this, path, REQUEST_CAMERA)
    }

    private fun startAlbum() {
        // The pick is capped at the send screen's MAX so the result fits what that screen accepts.
        // It comes back under REQUEST_ALBUM.
        PhotosActivityCreator.create().max(SendFriendCircleActivity.MAX).get(this, REQUEST_ALBUM)
    }

    companion object {
        /**
         * These request codes tell the two results apart in onActivityResult.
         */
        const val REQUEST_ALBUM = 0
        const val REQUEST_CAMERA = 1

        /** Body of the camera permission check, run by FriendCircleActivityCallA. */
        @JvmStatic
        fun firstAroundBody(activity: FriendCircleActivity, joinPoint: JoinPoint) {
            // Lets a static caller reach the private startCamera; secondAroundBody does the same
            // for startAlbum.
            activity.startCamera()
        }

        /** Body of the album permission check, run by FriendCircleActivityCallB. */
        @JvmStatic
        fun secondAroundBody(activity: FriendCircleActivity, joinPoint: JoinPoint) {
            activity.startAlbum()
        }
    }
}
