/*
 * Loads a user's album through PersonalAlbumViewModel, grouped by day, and wires its events. A
 * detail result expands every group, the posting row opens the photo source dialog, and sendLive
 * opens an article's detail by its id. CommentHost is delegated to CommentHostImpl, and initVM
 * hands it this view model so comment, praise and delete events reach the album. Photo posting
 * follows the same flow as the feed: a permission-gated camera or album launch, then the send
 * screen from onActivityResult, with cameraPath linking the two.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.Manifest
import android.app.Activity
import android.content.Intent
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.file.ChatPaths
import lib.chat.model.ChoicePhoto
import lib.chat.ui.activity.BaseGroupListActivity
import lib.chat.ui.dialog.ChoicePhotosDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.viewModel.friendCircle.PersonalAlbumViewModel
import lxtx.im.model.User
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.file.FileSuffix
import vector.util.CameraHelper

/**
 * A user's album: their articles by day, newest first, loaded page by page. On the user's own
 * album the first row posts a new article; an article with photos opens them in the preview, one
 * without opens its detail.
 */
@Creator
class PersonalAlbumActivity : BaseGroupListActivity<PersonalAlbumViewModel>(), CommentHost by CommentHostImpl() {

    /** The album's owner; null is the signed-in user. */
    @Arg(optional = true)
    var account: String? = null

    /** Shown as the title for another user's album. */
    @Arg(optional = true)
    var name: String? = null

    /**
     * Written by startCamera and read when the camera result arrives.
     */
    private var cameraPath: String? = null

    private val photosDialog by lazy {
        ChoicePhotosDialog(this)
                .clickCamera { checkCamera() }
                .clickAlbum { checkAlbum() }
                .cancel { }
    }

    override val enableRefresh: Boolean
        get() = true

    override val enableLoadMore: Boolean
        get() = true

    override fun initNavBar() {
        addNavBarBackIcon()
        // A null account also counts as the user's own album, which matches setViews falling back
        // to the signed-in account.
        if (User.isMe(account) || account == null) {
            navBar.mid.addText(R.string.friend_circle_album)
        } else {
            // Another user's album takes its title from name.
            navBar.mid.addText(name)
        }
    }

    override fun setViews() {
        super.setViews()
        // Must be set before the first load, because pages are requested for this account.
        viewModel.account = account ?: User.get().account
        // Every detail result expands all groups, so the rows show without a tap.
        viewModel.detailLive.observe { expandAllGroup() }
        viewModel.expandLive.observe { photosDialog.show() }
        viewModel.sendLive.observe { FriendCircleDetailActivityCreator.create().articleId(it).get(this) }
        // The albums are copied into an ArrayList because the creator's albums argument takes one.
        viewModel.previewAlbum = { position, albums ->
            PreviewAlbumActivityCreator.create().index(position).albums(ArrayList(albums)).get(this)
        }
        setOnSwipeRefreshListener { load(refresh = true) }
        setOnLoadMoreListener { load(refresh = false) }
        setOnFooterClick { load(refresh = false, retry = true) }
        // Registers this view model with the CommentHost delegate before the first load.
        initVM(viewModel, this)
        load(refresh = true)
    }

    private fun load(refresh: Boolean, retry: Boolean = false) {
        // Builds one page request, observes its result and its error, and only then starts it.
        // retry comes only from the footer tap after an error.
        viewModel.articles(refresh, retry)
                .observe(this) {
                    // With a page size of 20, a page of 7 ends paging and a page of 20 keeps it
                    // going.
                    stopSwipeRefresh(false)
                    // A short page means there is nothing more to load.
                    stopLoadMore(if (it.size < AppGlobals.listConfig.pageSize) LoadMore.State.END else LoadMore.State.CONTINUE)
                }
                .observeError(this) {
                    // ERROR keeps the footer tappable, and that tap retries the same load.
                    stopSwipeRefresh(false)
                    stopLoadMore(LoadMore.State.ERROR)
                }
                .load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or shot returns another result code, so nothing is posted.
        if (resultCode != Activity.RESULT_OK) return
        val photos = when (requestCode) {
            // A missing extra, or one of another type, becomes null through the safe cast.
            @Suppress("UNCHECKED_CAST")
            REQUEST_ALBUM -> data?.getSerializableExtra(SendFriendCircleActivity.RESULT) as? ArrayList<ChoicePhoto>
            // The camera returns no data, so the photo is the file at the path chosen in
            // startCamera.
            REQUEST_CAMERA -> cameraPath?.let { arrayListOf(ChoicePhoto().apply { url = it }) }
            else -> null
        }
        // Only a non-empty list opens the send screen.
        if (!photos.isNullOrEmpty()) SendFriendCircleActivityCreator.create().photos(photos).get(this)
    }

    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() {
        startCamera()
    }

    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun checkAlbum() {
        startAlbum()
    }

    private fun startCamera() {
        // The current milliseconds in the name keep each shot in its own file in the chat photo
        // directory.
        val path = ChatPaths.photoDir() + "photo${System.currentTimeMillis()}${FileSuffix.JPG.extension()}"
        cameraPath = path
        CameraHelper.startCamera(this, path, REQUEST_CAMERA)
    }

    private fun startAlbum() {
        // Caps the pick at the send screen's MAX. The result returns under REQUEST_ALBUM.
        PhotosActivityCreator.create().max(SendFriendCircleActivity.MAX).get(this, REQUEST_ALBUM)
    }

    companion object {
        /**
         * These request codes tell the camera result from the album result in onActivityResult.
         */
        const val REQUEST_ALBUM = 0
        const val REQUEST_CAMERA = 1

        /** Body of the camera permission check, run by PersonalAlbumActivityCallA. */
        @JvmStatic
        fun firstAroundBody(activity: PersonalAlbumActivity, joinPoint: JoinPoint) {
            activity.startCamera()
        }

        /** Body of the album permission check, run by PersonalAlbumActivityCallB. */
        @JvmStatic
        fun secondAroundBody(activity: PersonalAlbumActivity, joinPoint: JoinPoint) {
            activity.startAlbum()
        }
    }
}
