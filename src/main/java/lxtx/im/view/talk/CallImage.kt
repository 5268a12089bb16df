/*
 * Shows one call participant's tile: an avatar filling the view, a loading overlay with a status
 * tip, and a small speaking icon near the lower-right corner. buildViews creates the children from
 * url and status. onSizeChanged records the size that buildViews and onLayout use. updateStatus,
 * startLoading, hideLoading and setSpeaking change the tile afterwards.
 */
package lxtx.im.view.talk

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import lxtx.im.app.R
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.network.image.NImageView
import vector.util.Res

class CallImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    var url: String? = "",
    var callId: String = "",
    var status: Int = 1
) : ViewGroup(context, attrs) {
    private var viewHeight: Int = 0
    private var viewWeight: Int = 0
    private lateinit var loadingView: LoadingPointView
    private lateinit var speakIcon: ImageView
    private var speakIconSize: Int = DensityConverter.dp2px(20)
    private var speakIconMarginRight: Int = DensityConverter.dp2px(11)
    private var speakIconMarginBottom: Int = DensityConverter.dp2px(7)

    init {
        // Runs after the constructor properties and icon sizes are set, so speakIcon exists before
        // any outside call to setSpeaking.
        buildViews()
    }

    override fun onLayout(p0: Boolean, p1: Int, p2: Int, p3: Int, p4: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == speakIcon) {
                // Both offsets are measured from the width. For example, at 1 px per dp, a 100 px
                // wide view puts the icon at (69, 73, 89, 93).
                child.layout(
                    viewWeight - speakIconMarginRight - speakIconSize,
                    viewWeight - speakIconMarginBottom - speakIconSize, viewWeight - speakIconMarginRight, viewWeight - speakIconMarginBottom
                )
            } else {
                child.layout(0, 0, viewWeight, viewHeight)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewHeight = this.getHeight()
        viewWeight = this.getWidth()
        super.onSizeChanged(w, h, oldw, oldh)
    }

    @SuppressLint("ResourceAsColor")
    fun buildViews() {
        // Rebuilding from scratch keeps one avatar, at most one loading view and one icon, however
        // often the status changes.
        removeAllViews()
        val avatar = NImageView(context).apply {
            setBackgroundColor(R.color.black)
            source(url).placeholder(R.drawable.ic_default_user_head_portrait).load()
        }
        addView(avatar)
        // Status 100 gets no loading overlay; any other status gets one, with the tip from
        // getTipText.
        if (status != 100) {
            loadingView = LoadingPointView(context, tipText = getTipText())
            addView(loadingView)
        }
        // Uses the last recorded size, which is still zero during construction; the icon added
        // below is placed by onLayout.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(0, 0, viewWeight, viewHeight)
        }
        speakIcon = ImageView(context).apply {
            setImageResource(R.drawable.talk_ic_audio_speaking)
            layoutParams = LayoutParams(speakIconSize, speakIconSize)
            ViewUtils.hide(this)
        }
        addView(speakIcon)
    }

    private fun getTipText(): String {
        return when (status) {
            // Only statuses 2 and 7 have a tip; every other status yields an empty one.
            2 -> Res.getString2(R.string.talk_other_busy)
            7 -> Res.getString2(R.string.talk_not_in_the_group)
            else -> ""
        }
    }

    fun startLoading() {
        // loadingView is set only after a build with a status other than 100.
        if (this::loadingView.isInitialized) {
            loadingView.loop()
        }
    }

    fun hideLoading() {
        if (this::loadingView.isInitialized) {
            if (loadingView.isShown) {
                ViewUtils.hide(loadingView)
            }
        }
    }

    fun updateStatus(status: Int) {
        this.status = status
        buildViews()
    }

    fun setSpeaking(b: Boolean) {
        if (b) ViewUtils.show(speakIcon) else ViewUtils.hide(speakIcon)
    }
}
