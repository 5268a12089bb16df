/*
 * Bottom sheet offering camera or album as photo sources, plus a cancel row. Callers chain the
 * click and text setters after construction, and each setter returns the same dialog. Each
 * registered click runs the caller's block and then dismisses the dialog. Row labels and the
 * cancel colour can be changed at any time through the setters.
 */
package lib.chat.ui.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.widget.TextView
import lib.chat.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * 选照片类型
 */
open class ChoicePhotosDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_choice_photos

    private val tvCamera: TextView by bindView(R.id.choice_photos_tv_camera)

    private val tvAlbum: TextView by bindView(R.id.choice_photos_tv_album)

    private val tvCancel: TextView by bindView(R.id.choice_photos_tv_cancel)

    override fun setViews() {
        // 80 = Gravity.BOTTOM
        setGravity(80)
        setCloseView(tvCancel)
    }

    /**
     * 取消
     */
    fun cancel(block: () -> Unit): ChoicePhotosDialog {
        // The caller's block runs before dismiss, so it still sees the dialog open.
        ViewUtils.onClick(tvCancel) {
            block()
            dismiss()
        }
        // Returning this lets calls chain, as in dialog.clickCamera {...}.clickAlbum {...}.
        return this
    }

    /**
     * 从相册
     */
    fun clickAlbum(block: () -> Unit): ChoicePhotosDialog {
        ViewUtils.onClick(tvAlbum) {
            block()
            dismiss()
        }
        return this
    }

    /**
     * 从相机
     */
    fun clickCamera(block: () -> Unit): ChoicePhotosDialog {
        ViewUtils.onClick(tvCamera) {
            block()
            dismiss()
        }
        return this
    }

    /**
     * 设置取消字体色
     */
    fun setCancelTextColor(@ColorRes colorId: Int = R.color.text_content): ChoicePhotosDialog {
        // With no argument the colour falls back to R.color.text_content.
        tvCancel.setTextColor(Res.getColor(colorId))
        return this
    }

    /**
     * 设置项字符
     */
    fun setIndexText(@StringRes firstTextId: Int, @StringRes secondTextId: Int): ChoicePhotosDialog {
        // The first id labels the camera row and the second labels the album row.
        tvCamera.text = Res.getString2(firstTextId)
        tvAlbum.text = Res.getString2(secondTextId)
        return this
    }

    /**
     * 设置项字符
     */
    fun setIndexText(firstTextId: String, secondTextId: String): ChoicePhotosDialog {
        tvCamera.text = firstTextId
        tvAlbum.text = secondTextId
        return this
    }
}
