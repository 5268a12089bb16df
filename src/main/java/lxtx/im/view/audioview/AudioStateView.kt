/*
 * A voice-message bubble that switches between a loading animation, a playing animation and
 * play/stop icons according to an AudioState, on top of an AudioView that draws background,
 * progress and a shine effect. The init block reads a side attribute once and picks alignment,
 * colours, Lottie files and icon selection from it. setState compares the new state with the
 * stored one, starts or pauses animations, and then either runs an AudioAnimator transition whose
 * callback sets the final visibility or resets scales and sets visibility directly. setAllTime
 * widens the bubble by whole minutes, and onDetachedFromWindow releases the animator only if it
 * was ever created.
 */
package lxtx.im.view.audioview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.hide
import vector.ext.ui.show
import vector.fit.DensityConverter

class AudioStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Colour strings are passed through parseHexColor, and the JSON names are asset file names
     * handed to LottieAnimationView.setAnimation.
     */
    companion object {
        const val LEFT_SECOND_COLOR = "#a4a9bd"
        const val RIGHT_SECOND_COLOR = "#ffffff"
        const val LEFT_BACKGROUND = "#ffffff"
        const val RIGHT_BACKGROUND = "#00c79c"
        const val LEFT_PROGRESS = "#e8e8e9"
        const val RIGHT_PROGRESS = "#14d2b8"
        const val LEFT_LOAD_JSON = "audio_loading_blue.json"
        const val RIGHT_LOAD_JSON = "audio_loading_white.json"
        const val LEFT_PLAY_JSON = "audio_playing_blue.json"
        const val RIGHT_PLAY_JSON = "audio_playing_white.json"

        /**
         * Sizes in dp, converted to pixels lazily by widthMax and widthBase.
         */
        const val MAX_WIDTH = 200
        const val MIN_WIDTH = 110
    }

    private val viewBackground by bindView<AudioView>(R.id.state_audio_background)
    private val viewLoad by bindView<LottieAnimationView>(R.id.state_audio_load)
    private val viewPlay by bindView<LottieAnimationView>(R.id.state_audio_play)
    private val tvTime by bindView<TextView>(R.id.state_audio_tv_time)
    private val ivPlay by bindView<ImageView>(R.id.state_audio_iv_play)
    private val ivStop by bindView<ImageView>(R.id.state_audio_iv_stop)

    /**
     * Starts at Int.MIN_VALUE so that the first setAllTime call never equals it and always sizes
     * the bubble.
     */
    private var lastTime = Int.MIN_VALUE
    /**
     * Starting at UNKNOWN lets the first setState pick the UNKNOWN transition branches.
     */
    private var state = AudioState.UNKNOWN

    /**
     * Set inside the lazy initializer, so it turns true on the first access to animator, including
     * the isPlaying checks in setState.
     */
    private var hasStartedAnimator = false
    private val animator: AudioAnimator by lazy {
        hasStartedAnimator = true
        AudioAnimator()
    }
    private val widthMax by lazy {
        DensityConverter.dpToPx(MAX_WIDTH)
    }
    private val widthBase by lazy {
        DensityConverter.dpToPx(MIN_WIDTH)
    }
    /**
     * Zero for the left side and widthBase for the right side, and it stays zero when the side
     * attribute is missing.
     */
    private var initialWidth = 0

    init {
        inflate(context, R.layout.layout_audio_state, this)
        val ta = context.obtainStyledAttributes(attrs, app.im.R.styleable.AudioStateView)
        // When attribute index 0 is absent, no side is applied, and colours, animations and
        // alignment stay as the inflated layout left them.
        if (ta?.hasValue(0) == true) {
            // The stored integer is used as an index into Side.values(); every side other than
            // LEFT takes the right-side branch.
            when (Side.values()[ta.getInt(0, 0)]) {
                Side.LEFT -> {
                    // The safe cast skips the rule when the parent gives other params; assigning
                    // them back makes the view apply the added alignment rule.
                    val params = viewBackground.layoutParams as? RelativeLayout.LayoutParams
                    params?.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    params?.let {
                        viewBackground.layoutParams = it
                    }
                    viewBackground.setColorBackground(parseHexColor(LEFT_BACKGROUND))
                    viewBackground.setColorProgress(parseHexColor(LEFT_PROGRESS))
                    viewLoad.setAnimation(LEFT_LOAD_JSON)
                    viewPlay.setAnimation(LEFT_PLAY_JSON)
                    tvTime.setTextColor(parseHexColor(LEFT_SECOND_COLOR))
                    ivPlay.isSelected = true
                    ivStop.isSelected = true
                    initialWidth = 0
                }
                else -> {
                    val params = viewBackground.layoutParams as? RelativeLayout.LayoutParams
                    params?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    params?.let {
                        viewBackground.layoutParams = it
                    }
                    viewBackground.setColorBackground(parseHexColor(RIGHT_BACKGROUND))
                    viewBackground.setColorProgress(parseHexColor(RIGHT_PROGRESS))
                    viewLoad.setAnimation(RIGHT_LOAD_JSON)
                    viewPlay.setAnimation(RIGHT_PLAY_JSON)
                    tvTime.setTextColor(parseHexColor(RIGHT_SECOND_COLOR))
                    ivPlay.isSelected = false
                    ivStop.isSelected = false
                    initialWidth = widthBase
                }
            }
        }
        ta?.recycle()
    }

    /**
     * Locks on this instance; the early return for an unchanged state keeps repeated calls from
     * restarting animations.
     */
    @Synchronized
    fun setState(state: AudioState, anim: Boolean) = apply {
        if (this.state == state) {
            return@apply
        }

        when (state) {
            AudioState.ON_DOWNLOAD, AudioState.ON_UPLOAD -> {
                viewLoad.playAnimation()
                viewBackground.playShineAnimation()
                // Animates only when asked and no transition is running; otherwise the else branch
                // releases the animator, undoes any scale an interrupted animation left and sets
                // visibility at once.
                if (anim && !animator.isPlaying) {
                    // The previous state picks the views to animate, so the icon that was showing
                    // before is the one scaled, e.g. ON_STOP to ON_DOWNLOAD passes viewLoad and
                    // ivPlay.
                    when (this.state) {
                        AudioState.DOWNLOAD_FINISH_STOP,
                        AudioState.UPLOAD_FINISH,
                        AudioState.ON_STOP -> animator.withEnlargeNarrow(viewLoad, ivPlay) {
                            viewLoad.hide()
                            viewPlay.show()
                            ivStop.show()
                            ivPlay.show()
                        }
                        AudioState.DOWNLOAD_FINISH_PLAY,
                        AudioState.ON_UPLOAD_PLAY,
                        AudioState.ON_PLAY -> animator.withEnlargeNarrow(viewLoad, ivStop) {
                            viewLoad.hide()
                            viewPlay.show()
                            ivStop.show()
                            ivPlay.show()
                        }
                        AudioState.UNKNOWN -> animator.withNarrow(viewPlay) {
                            viewLoad.hide()
                            viewPlay.show()
                            ivStop.show()
                            ivPlay.show()
                        }
                        else -> {
                        }
                    }
                } else {
                    animator.releaseAll()
                    viewLoad.scaleX = 1f
                    viewLoad.scaleY = 1f
                    viewLoad.hide()
                    viewPlay.show()
                    ivStop.show()
                    ivPlay.show()
                }
            }
            AudioState.ON_PLAY, AudioState.ON_UPLOAD_PLAY, AudioState.DOWNLOAD_FINISH_PLAY -> {
                viewPlay.playAnimation()
                viewBackground.pauseShineAnimation()
                // Same rule as the loading branch: animate with a free animator, otherwise snap to
                // the end views.
                if (anim && !animator.isPlaying) {
                    when (this.state) {
                        AudioState.ON_DOWNLOAD,
                        AudioState.ON_UPLOAD -> {
                            // Coming from loading, two transitions run together, and each callback
                            // sets part of the final visibility.
                            animator.withEnlarge(viewPlay) {
                                viewPlay.hide()
                            }
                            animator.withEnlargeNarrow(ivStop, viewLoad) {
                                viewLoad.show()
                                ivStop.hide()
                                ivPlay.show()
                            }
                        }
                        AudioState.DOWNLOAD_FINISH_STOP,
                        AudioState.UPLOAD_FINISH,
                        AudioState.ON_STOP -> animator.withEnlargeNarrow(ivStop, ivPlay) {
                            viewPlay.hide()
                            viewLoad.show()
                            ivStop.hide()
                            ivPlay.show()
                        }
                        AudioState.UNKNOWN -> animator.withEnlarge(ivStop) {
                            viewPlay.hide()
                            viewLoad.show()
                            ivStop.hide()
                            ivPlay.show()
                        }
                        else -> {
                        }
                    }
                } else {
                    // Only viewPlay and ivStop are reset here, because these are the views the
                    // playing transitions scale.
                    animator.releaseAll()
                    viewPlay.scaleX = 1f
                    viewPlay.scaleY = 1f
                    viewPlay.hide()
                    viewLoad.show()
                    ivStop.scaleX = 1f
                    ivStop.scaleY = 1f
                    ivStop.hide()
                    ivPlay.show()
                }
            }
            AudioState.ON_STOP, AudioState.UPLOAD_FINISH, AudioState.DOWNLOAD_FINISH_STOP -> {
                // Cancelling and rewinding to progress 0 makes the next play start at the first
                // frame.
                viewPlay.cancelAnimation()
                viewPlay.setProgress(0f)
                viewBackground.pauseShineAnimation()
                if (anim && !animator.isPlaying) {
                    when (this.state) {
                        AudioState.ON_DOWNLOAD,
                        AudioState.ON_UPLOAD -> {
                            animator.withEnlarge(viewPlay) {
                                viewPlay.hide()
                            }
                            animator.withEnlargeNarrow(ivPlay, viewLoad) {
                                viewLoad.show()
                                ivPlay.hide()
                                ivStop.show()
                            }
                        }
                        AudioState.DOWNLOAD_FINISH_PLAY,
                        AudioState.ON_UPLOAD_PLAY,
                        AudioState.ON_PLAY -> animator.withEnlargeNarrow(ivPlay, ivStop) {
                            viewPlay.hide()
                            viewLoad.show()
                            ivPlay.hide()
                            ivStop.show()
                        }
                        AudioState.UNKNOWN -> animator.withEnlarge(ivPlay) {
                            viewPlay.hide()
                            viewLoad.show()
                            ivPlay.hide()
                            ivStop.show()
                        }
                        else -> {
                        }
                    }
                } else {
                    // Resets viewPlay and ivPlay, the views the stop transitions scale, before
                    // setting visibility directly.
                    animator.releaseAll()
                    viewPlay.scaleX = 1f
                    viewPlay.scaleY = 1f
                    viewPlay.hide()
                    viewLoad.show()
                    ivPlay.scaleX = 1f
                    ivPlay.scaleY = 1f
                    ivPlay.hide()
                    ivStop.show()
                }
            }
            else -> {
            }
        }
        // Saved after the views change, and also when the new state hit the empty else branch.
        this.state = state
    }

    /**
     * Progress and its animation are drawn entirely by the background AudioView.
     */
    fun setProgress(progress: Float, anim: Boolean) = apply {
        viewBackground.setProgress(progress, anim)
    }

    fun setAllTime(second: Int, inAnim: Boolean) = apply {
        // An unchanged duration returns early so layout params are not rewritten for every update.
        if (second == lastTime) {
            return@apply
        }
        lastTime = second
        // Width grows by whole minutes of audio and is capped at widthMax
        val minutes = (lastTime / 60)
        // In dp, 45 s gives 0 minutes and 110, while 90 s gives 1 minute and 110 + 90 = 200; 150 s
        // gives 2 minutes and 290, which the cap cuts to 200. Any length of at least one minute
        // therefore gets the full width.
        var width = widthBase + (widthMax - widthBase) * minutes
        if (width > widthMax) width = widthMax
        // The background's params are assigned back so it lays out again at the new width.
        val backgroundParams = viewBackground.layoutParams
        backgroundParams?.width = width
        if (backgroundParams != null) {
            viewBackground.layoutParams = backgroundParams
        }
        // This view's own params are changed in place and not reassigned, so the new width is used
        // on the next layout pass.
        layoutParams?.width = width
    }

    /**
     * The text is shown exactly as passed in; formatting is up to the caller.
     */
    fun setPlayTime(time: String) = apply {
        tvTime.text = time
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag keeps a view that never animated from building an AudioAnimator just to release
        // it.
        if (hasStartedAnimator) animator.releaseAll()
    }
}
