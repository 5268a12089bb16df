/*
 * Shows the image at path fitted to a clip view, and on finish copies the area under the mask out
 * of that view's rendered pixels. The crop is stored in the companion bitmap, the screen returns
 * RESULT_OK, and the caller reads clipBmp after the result arrives. Cancel finishes with no result
 * set.
 */
package lxtx.im.design.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import chat.im.view.ClipImgMaskView
import chat.im.view.ClipView
import vector.ext.bind.viewId
import vector.network.image.ScaleType

/**
 * ## 裁剪图片
 */
@Creator
class ClipImgActivity : BaseSimpleActivity() {

    @Arg
    var path: String? = null

    private val iv: ClipView by viewId(R.id.clip_img_iv)

    private val clip: ClipImgMaskView by viewId(R.id.clip_img_clip)

    private val tvFinish: TextView by viewId(R.id.clip_img_tv_finish)

    private val tvCancel: TextView by viewId(R.id.clip_img_tv_cancel)

    override val layoutId: Int
        get() = R.layout.activity_clip_img

    override fun setViews() {
        iv.load(path)
                .scaleType(ScaleType.FIT_CENTER)
                .show()

        tvFinish.setOnClickListener {
            // The drawing cache has to be enabled and built before drawingCache is read, or there
            // is no rendered bitmap to crop from.
            iv.isDrawingCacheEnabled = true
            iv.buildDrawingCache()
            val bitmap = iv.drawingCache
            val rect = clip.clipRect
            // The mask rectangle is in view pixels, so a rect at left 10, top 20, 300 wide and 300
            // high gives a 300x300 bitmap starting at (10, 20). It must lie inside the cache
            // bitmap, or createBitmap throws.
            clipBmp = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
            setResult(Activity.RESULT_OK)
            finish()
        }

        tvCancel.setOnClickListener {
            finish()
        }
    }

    companion object {

        /**
         * Kept in the companion so the crop outlives this activity for the caller to read.
         */
        var clipBmp: Bitmap? = null

        fun recycleBmp() {
            // Null and already recycled bitmaps are both skipped, so repeated calls do nothing.
            // The reference itself stays set.
            if (clipBmp != null && !(clipBmp?.isRecycled ?: true)) {
                clipBmp?.recycle()
            }
        }

        /** Frees the crop once its bytes have been read, so the next crop starts empty. */
        fun clearClipBitmap() {
            recycleBmp()
            clipBmp = null
        }
    }

}
