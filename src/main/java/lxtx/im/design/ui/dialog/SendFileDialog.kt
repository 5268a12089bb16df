/*
 * Made only through build, which runs the caller's block on a new dialog to set the avatar, title,
 * content, header and buttons. The property setters write into the views at once. Outside touches
 * cancel the dialog, and a light dim sits behind it.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.network.image.NImageView
import vector.util.Res
import vector.util.UIUtil
import vector.util.layout.LayoutParamsFactory

/**
 * Confirms sending something (a business card, a file) to a chat: an optional header with the
 * chat's avatar and name, a line saying what is sent, and a row of buttons.
 */
class SendFileDialog private constructor(context: Context) : BaseDialog(context) {

    private val layoutHeader: View by bindView(R.id.send_file_layout_header)
    private val ivAvatar: NImageView by bindView(R.id.send_file_iv_avatar)
    private val tvTitle: TextView by bindView(R.id.send_file_tv_title)
    private val tvContent: TextView by bindView(R.id.send_file_tv_content)
    private val buttons: LinearLayout by bindView(R.id.send_file_layout_buttons)

    override val layoutId: Int
        get() = R.layout.dialog_send_file

    /** Avatar url of the receiving chat, shown in the header. */
    var avatar: String? = null
        set(value) {
            field = value
            // Setting the url starts the image load right away, with the default photo as
            // placeholder.
            ivAvatar.load(value).placeholder(R.drawable.ic_default_photo).show()
        }

    /** Name of the receiving chat, shown in the header. */
    var title: String? = null
        set(value) {
            field = value
            tvTitle.text = value
        }

    /** What is sent. */
    var content: String? = null
        set(value) {
            field = value
            tvContent.text = value
        }

    init {
        // Hidden when the dialog is made, so the header appears only after headerVisible.
        ViewUtils.hide(layoutHeader)
    }

    override fun setViews() {
        setDimAmount(0.15f)
        setOutsideCancelable(true)
    }

    /** Shows the header with the avatar and the name; it is hidden by default. */
    fun headerVisible() {
        ViewUtils.show(layoutHeader)
    }

    /** Adds a button that closes the dialog and then runs [callback]. */
    fun addButton(
            @StringRes textId: Int,
            @ColorRes colorId: Int = R.color.color_19d5ae,
            callback: (() -> Unit)? = null
    ) {
        val view = TextView(dialogContext())
        view.gravity = Gravity.CENTER
        view.setSingleLine()
        view.text = Res.getString2(textId)
        // The size is given in pixels converted from dp, so it does not follow the user's font
        // scale; 17 dp at density 2 gives 34 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dpToPx(BUTTON_TEXT_SIZE).toFloat())
        view.setTextColor(Res.getColorStateList(colorId))
        ViewUtils.setOnClickListener(view) {
            dismissDialog()
            // With a null callback, the button only closes the dialog.
            callback?.invoke()
        }
        // Each button is at least 44 dp high.
        view.minHeight = DensityConverter.dpToPx(BUTTON_HEIGHT)
        val params = LayoutParamsFactory.createLayoutParams(0, -1)
        // Weight 1 on every button splits the row evenly, so three buttons get a third each.
        params.weight = 1f
        params.gravity = Gravity.CENTER
        buttons.addView(view, params)
    }

    companion object {
        private const val BUTTON_TEXT_SIZE = 17
        private const val BUTTON_HEIGHT = 44

        fun build(context: Context, init: SendFileDialog.() -> Unit): SendFileDialog {
            val dialog = SendFileDialog(context)
            // init runs before the dialog is returned, and nothing here shows it; the caller shows
            // it after build.
            init(dialog)
            return dialog
        }
    }
}
