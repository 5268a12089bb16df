/*
 * Holds the photos picked for a new friend-circle post, keeps the adapter list in step with them,
 * and sends the post. Photos arrive through onActivityResult, from a gallery result or a camera
 * file, or through setPhotos. Every change goes through refreshPhoto, which rebuilds the list and
 * appends an add tile while fewer than nine photos are picked. sendFriendCircle uploads the
 * photos, fills one thumbnail record per photo with its size and uploaded paths, then posts the
 * text with those records. When sending fails, it drops photos whose files no longer exist.
 */
package lxtx.im.design.viewModel.friendCircle

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import app.net.ELive
import app.net.toLive
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import lib.chat.Bus
import lib.chat.model.AddPhoto
import lib.chat.model.ChoicePhoto
import lib.chat.model.IChoicePhoto
import lib.chat.model.UploadResult
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import app.live.fail
import app.live.success
import lxtx.im.app.R
import lxtx.im.design.repo.friendCircle.SendFriendCircleRepo
import lxtx.im.design.ui.adapter.SendFriendCircleAdapter
import lxtx.im.model.article.ArticleThumbnail
import rx.bus.RxBus
import vector.analytics.ActivityLogger

class SendFriendCircleViewModel : BaseListViewModel<IChoicePhoto, SendFriendCircleAdapter>() {
    val repo = SendFriendCircleRepo()
    private val photos by lazy { ArrayList<ChoicePhoto>() }
    /**
     * Read only when request code 1 returns OK, so it must hold the camera output path before that
     * request starts.
     */
    var cameraUrl: String? = null
    /**
     * Filled in the same order as photos, so the zipped upload results can be matched to it by
     * index.
     */
    private val uploads = ArrayList<ArticleThumbnail>()
    val addPhotoLive = Live<Int>()
    val emptyLive = Live<Boolean>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    (data?.getSerializableExtra("RESULT") as? ArrayList<ChoicePhoto>)?.let {
                        photos.addAll(it)
                        refreshPhoto()
                    }
                }
                1 -> {
                    cameraUrl?.let {
                        photos.add(ChoicePhoto().apply { url = it })
                        refreshPhoto()
                    }
                }
            }
        }
    }

    private fun refreshPhoto() {
        // The list is cleared and rebuilt from photos so that both hold the same items; with 9
        // photos no add tile follows.
        dataList().clear()
        addAll(photos.toMutableList())
        // The add button is shown while fewer than 9 photos are picked
        if (photos.size < 9) {
            add(AddPhoto())
        }
        notifyDataSetChanged()
    }

    fun setPhotos(ps: ArrayList<ChoicePhoto>?) {
        // A null or empty list leaves the current photos as they are; otherwise it replaces them.
        ps ?: return
        if (ps.isEmpty()) return
        photos.clear()
        photos.addAll(ps)
        refreshPhoto()
    }

    fun sendFriendCircle(content: String): ELive<String>? {
        uploads.clear()
        emptyLive.value = false
        // Posting nothing sets emptyLive and returns null, so the caller gets no live value to
        // observe.
        if (content.isEmpty() && photos.isEmpty()) {
            emptyLive.value = true
            return null
        }
        val obs = if (photos.isEmpty()) {
            if (content.isEmpty()) emptyLive.value = true
            repo.sendArticle(content)
        } else {
            val array: Array<Observable<UploadResult>> = photos.map {
                val thumbnail = ArticleThumbnail()
                // The whole file is decoded only to read its size; if decoding fails, oh and ow
                // stay null.
                val bitmap = BitmapFactory.decodeFile(it.url)
                thumbnail.oh = bitmap?.height?.toFloat()
                thumbnail.ow = bitmap?.width?.toFloat()
                bitmap?.recycle()
                uploads.add(thumbnail)
                repo.upload(it.url)
            }.toTypedArray()
            // With delayError set to true, zipArray emits only after every upload has finished,
            // and its results come in array order, matching the uploads indices.
            Observable.zipArray(Function<Array<Any>, ArrayList<ArticleThumbnail>> { list ->
                list.indices.forEach {
                    val result = list[it] as? UploadResult
                    uploads[it].image = result?.path
                    // The thumbnail lies beside the upload, its file name prefixed with "thumb_"
                    uploads[it].thumbnail = result?.path?.let {
                        // For "a/b/c.jpg" the index is 4, giving "a/b/thumb_c.jpg"; a path with no
                        // slash gives index 0 and "thumb_c.jpg".
                        val index = it.lastIndexOf("/") + 1
                        val fileName = it.substring(index)
                        val prefix = it.substring(0, index)
                        "${prefix}thumb_$fileName"
                    }
                }
                uploads
            }, true, 1, *array).flatMap {
                repo.sendArticle(content, it)
            }
        }
        return obs.toLive().success {
            toaster().show(R.string.friend_circle_send_success)
            Bus.bus.send(2)
        }.fail {
            // Drop photos whose files are gone before showing the list again
            if (photos.isNotEmpty()) {
                val newList = photos.filter {
                    File(it.url).run {
                        exists() && isFile
                    }
                }
                photos.clear()
                photos.addAll(newList)
                refreshPhoto()
            }
            toast(it)
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        when (v.id) {
            R.id.send_friend_item_iv_add -> {
                ActivityLogger.log("The circle of friends_ camera")
                // Sends the current photo count; the observer decides how to open the picker.
                addPhotoLive.value = photos.size
            }
            R.id.send_friend_item_iv_delete -> {
                // The list is rebuilt only when the tapped item was one of the held photos.
                if (photos.remove(getItem(position))) {
                    refreshPhoto()
                }
            }
        }
    }
}
