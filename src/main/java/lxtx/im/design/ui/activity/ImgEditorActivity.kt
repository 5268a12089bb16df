/*
 * Loads the image at path into a DoodleView, which applies the drawing, undo and rotation. On
 * done, the view's result is compressed into a new cache file. A missing path or an undecodable
 * file shows the save-failed toast and closes the screen before any view is set up.
 */
package lxtx.im.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.file.ChatPaths
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.extensions.saveToFile
import lxtx.im.view.DoodleView
import vector.ext.bind.viewId
import vector.ext.toast
import java.io.File

/**
 * Edits a picked image before sending: draw on it, undo, rotate. Done writes a new JPEG to the
 * cache and returns its path under "data_result" (the original file stays as it was); back
 * returns nothing.
 */
@Creator
class ImgEditorActivity : BaseSimpleActivity() {

    @Arg
    var path: String? = null

    private val doodle: DoodleView by viewId(R.id.img_editor_doodle)
    private val tvUndo: TextView by viewId(R.id.img_editor_tv_undo)
    private val tvRotate: TextView by viewId(R.id.img_editor_tv_rotate)
    private val tvDone: TextView by viewId(R.id.img_editor_tv_done)

    override val layoutId: Int
        get() = R.layout.activity_img_editor

    override fun setViews() {
        val bitmap = path?.let { decode(it) }
        if (bitmap == null) {
            toast(R.string.me_save_failed)
            finish()
            return
        }
        doodle.setBitmap(bitmap)
        tvUndo.setText(R.string.img_editor_undo)
        tvRotate.setText(R.string.img_editor_rotate)
        tvDone.setText(R.string.save)
        tvUndo.setOnClickListener { doodle.undo() }
        tvRotate.setOnClickListener { doodle.rotate() }
        tvDone.setOnClickListener { done() }
    }

    private fun done() {
        // If the doodle gives no result, nothing happens and the screen stays open.
        val result = doodle.result() ?: return
        // The millisecond time in the name makes each saved edit a separate file.
        val file = File(ChatPaths.cacheDir(), "edit_" + System.currentTimeMillis() + ".jpg")
        // A failed write keeps the screen open with a toast, so the user can save again.
        if (result.saveToFile(file, Bitmap.CompressFormat.JPEG, 90)) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, file.absolutePath))
            finish()
        } else {
            toast(R.string.me_save_failed)
        }
    }

    // Large photos are sampled down to at most about 2048 px on the long side
    private fun decode(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Only the size is read here; no pixels are allocated.
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Example: a 4000 × 3000 photo gives 4000 / 1 > 2048, so sample becomes 2; then 4000 / 2 =
        // 2000 ends the loop, decoding about 2000 × 1500. For an unreadable file the loop doesn't
        // run, and the second decode returns null.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    companion object {
        const val EXTRA_RESULT = "data_result"
    }
}
