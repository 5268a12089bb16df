/*
 * Manages a floating call overlay that WindowManager draws over other apps, shown while a call
 * runs outside the call screen. In audio mode it shows a label with the elapsed time. In video
 * mode it moves two SurfaceViews, the local camera preview and the remote video, between a small
 * container inside the overlay and the shared uiContainer on the call screen. init must run first,
 * because windowManager and windowLP stay null until then and the null-safe calls on them silently
 * do nothing. Then setupAudioWindow or setupVideoWindow builds the content, tryAddWindow attaches
 * it and reset tears it all down. A touch listener drags the overlay and snaps it to the nearer
 * side edge.
 */
package chat.im.view

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import eth.util.ObservableHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import lib.agora.LiveChatImpl
import lib.chat.Bus
import lxtx.im.app.R
import lxtx.im.design.ui.activity.talk.GroupTalkActivityCreator
import lxtx.im.design.ui.activity.talk.TalkActivityCreator
import lxtx.im.extensions.AmountFormatter
import lxtx.im.service.TalkService
import app.im.util.TalkUtil
import vector.AppGlobals
import vector.screen.ScreenMetrics
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.util.Res

/**
 * 通话悬浮窗管理类
 */
class TalkWindow {

    /**
     * uiContainer is created once, with the app context, and every instance shares it; it hosts
     * the full-size surface on the call screen.
     */
    companion object {
        val uiContainer: FrameLayout by lazy {
            FrameLayout(AppGlobals.getAppContext())
        }

        /**
         * removeAllViews clears the whole old parent, not just uiContainer, so any siblings there
         * are dropped too; index 0 places the container beneath the root's other children.
         */
        fun attachUiContainer(talkUIRoot: ViewGroup) {
            uiContainer.parent?.let {
                if (it is ViewGroup) {
                    it.removeAllViews()
                }
            }
            talkUIRoot.addView(uiContainer, 0)
        }

        /**
         * Detaching also empties the container, so no surface keeps a parent that a later attach
         * or addView would collide with.
         */
        fun detachUiContainer() {
            uiContainer.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(uiContainer)
                }
            }
            uiContainer.removeAllViews()
        }

        /**
         * Sizes are in dp and are converted to pixels in setupWindowSize.
         */
        private const val audioWindowWidth = 65
        private const val audioWindowHeight = 85

        private const val videoWindowWidth = 112
        private const val videoWindowHeight = 150

        /**
         * Divides the elapsed second count into minutes and seconds for the audio label.
         */
        private const val SIXTY_SECONDS = 60
    }

    /**
     * isActive is not read here except to pass it to the activity creators in goTalkActivity.
     */
    private var isActive = false
    private var isVideoCall = false
    private var isGroupTalk = false
    private var windowManager: WindowManager? = null
    private var windowLP: WindowManager.LayoutParams? = null
    private var cameraPreview: SurfaceView? = null
    private var videoView: SurfaceView? = null
    /**
     * windowContainer is the single view added to WindowManager; the audio or video content is
     * inflated into it.
     */
    private val windowContainer: FrameLayout by lazy {
        FrameLayout(AppGlobals.getAppContext())
    }
    private var windowWidth = 0
    private var windowHeight = 0
    /**
     * windowMargin, in pixels, is both the gap to the screen edges and the offset of the small
     * video preview.
     */
    private val windowMargin = DensityConverter.dpToPx(10)
    private var audioWindowView: View? = null
    private val smallVideoWindowWidth = DensityConverter.dpToPx(37)
    private val smallVideoWindowHeight = DensityConverter.dpToPx(50)
    private var videoWindowView: FrameLayout? = null
    private var videoContainer: FrameLayout? = null
    private var ivOpenTalkPage: ImageView? = null
    private var tvTalkTime: TextView? = null
    /**
     * Set while a snap animation runs, so smoothMoveWindow starts only one animation at a time.
     */
    private var isMoving = false
    private var countdownDisposable: Disposable? = null
    /**
     * Holds the latest tick value, which counts seconds. 0 means timing has not started, and
     * setupAudioWindow shows the waiting text only in that case.
     */
    private var currentMillers: Long = 0
    private var oppositeAccount = ""
    private var channelId = ""

    /**
     * Stores the call details and gets the WindowManager and layout params; it must come before
     * any method that shows, moves or refreshes the overlay.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun init(isActive: Boolean, isVideoCall: Boolean, oppositeAccount: String, channelId: String, isGroupTalk: Boolean) {
        this.isActive = isActive
        this.isVideoCall = isVideoCall
        this.oppositeAccount = oppositeAccount
        this.channelId = channelId
        this.isGroupTalk = isGroupTalk

        // The touch listener returns true on ACTION_UP after a drag, so the click listener bound
        // next does not also fire for that gesture.
        windowContainer.setOnTouchListener(FloatingOnTouchListener())
        windowManager = AppGlobals.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowLP = getWindowLP()
        bindOnClick()
    }

    /**
     * Nulling these views lets the null guards in setupAudioWindow and setupVideoWindow pass
     * again, so the next call builds fresh content.
     */
    fun reset() {
        audioWindowView = null
        videoContainer = null
        videoWindowView = null
        videoView = null
        cameraPreview = null
        clearTalkTime()
        tvTalkTime = null
        windowContainer.removeAllViews()
        removeWindow()
    }

    /**
     * TOP or START gravity makes x and y offsets from the top-left corner; the overlay window type
     * is used on Android O and later, TYPE_PHONE before that.
     */
    private fun getWindowLP(): WindowManager.LayoutParams {
        val windowLayoutParams = WindowManager.LayoutParams()
        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowLayoutParams.gravity = Gravity.TOP or Gravity.START
        windowLayoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        windowLayoutParams.format = PixelFormat.RGBA_8888
        //悬浮窗不获取焦点,窗口外的触摸事件交给后面的窗口
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        return windowLayoutParams
    }

    /**
     * Picks the video or audio size from isVideoCall and writes it into windowLP; the snapping and
     * clamping math elsewhere depends on windowWidth being current.
     */
    private fun setupWindowSize(needResetPosition: Boolean = true) {
        if (isVideoCall) {
            windowWidth = DensityConverter.dpToPx(videoWindowWidth)
            windowHeight = DensityConverter.dpToPx(videoWindowHeight)
        } else {
            windowWidth = DensityConverter.dpToPx(audioWindowWidth)
            windowHeight = DensityConverter.dpToPx(audioWindowHeight)
        }
        windowLP?.width = windowWidth
        windowLP?.height = windowHeight

        if (needResetPosition) {
            initWindowPosition()
        }


    }

    /**
     * Places the window at the top right, for example with screen width 1080, windowWidth 336 and
     * windowMargin 30: x = 1080 - 336 - 30 = 714 and y = 30.
     */
    private fun initWindowPosition() {
        windowLP?.x = ScreenMetrics.getScreenWidth() - windowWidth - windowMargin
        windowLP?.y = windowMargin
    }

    /**
     * 开启语音后清除视频
     */
    fun onSwitchAudio(isTalkActivityFront: Boolean) {
        // Drops both surfaces and detaches the overlay so it can be added again at audio size; if
        // an audio view already exists, setupAudioWindow returns at once and the size is left
        // unchanged.
        isVideoCall = false
        ViewUtils.hide(cameraPreview)
        cameraPreview = null
        ViewUtils.hide(videoView)
        videoView = null

        uiContainer.removeAllViews()
        if (windowContainer.parent != null) {
            windowManager?.removeView(windowContainer)
        }
        // false keeps the current x and y; tryAddWindow then only snaps x to an edge.
        setupAudioWindow(false)
        // The overlay comes back only when the call screen is not in front.
        if (!isTalkActivityFront) {
            tryAddWindow()
        }
    }

    /**
     * Snaps by the left edge x, not the centre as ACTION_UP does: with screen width 1080, x = 600
     * > 540 goes to the right edge, and x = 500 goes to windowMargin.
     */
    private fun fixWindowPosition() {
        windowLP?.let {
            if (it.x > ScreenMetrics.getScreenWidth() / 2) {
                //x > 屏幕一半的宽度,贴在屏幕右边
                it.x = ScreenMetrics.getScreenWidth() - windowWidth - windowMargin
            } else {
                //x <= 屏幕一半的宽度,贴在屏幕左边
                it.x = windowMargin
            }
        }
    }

    /**
     * A View can have only one parent, so the preview is removed from uiContainer before it moves
     * into the small container; otherwise addView throws IllegalStateException. The remote video
     * then takes the full-size spot.
     */
    fun onRemoteVideoCreate(remoteVideoView: SurfaceView) {
        videoView = remoteVideoView
        (cameraPreview?.parent as? ViewGroup)?.removeView(cameraPreview)
        videoContainer?.addView(cameraPreview)
        uiContainer.addView(videoView)
    }

    /**
     * 创建音频窗口
     */
    fun setupAudioWindow(needResetPosition: Boolean = true) {
        // Returns early so that repeated calls leave the existing view in place until reset clears
        // audioWindowView.
        if (audioWindowView != null) {
            return
        }
        setupWindowSize(needResetPosition)
        windowContainer.removeAllViews()
        windowContainer.setBackgroundColor(Res.getColor(R.color.transparent))
        audioWindowView = View.inflate(AppGlobals.getAppContext(), R.layout.dialog_audio_chat, null)
        tvTalkTime = audioWindowView?.findViewById(R.id.talk_tv_time)
        audioWindowView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        windowContainer.addView(audioWindowView)
        // Shows the waiting text only before the timer has produced a tick; after that, the timer
        // ticks set the label.
        if (currentMillers == 0L) {
            tvTalkTime?.text = Res.getString2(R.string.talk_float_window_waiting_answer)
        }
    }

    /***创建视频窗口*/
    @SuppressLint("ClickableViewAccessibility")
    fun setupVideoWindow(localVideoView: SurfaceView) {
        // Same guard as for audio; the video view is rebuilt only after reset.
        if (videoWindowView != null) {
            return
        }
        // Uses the default argument, so the window always moves back to the top-right corner.
        setupWindowSize()
        videoWindowView = View.inflate(AppGlobals.getAppContext(), R.layout.dialog_video_chat, null) as FrameLayout
        videoWindowView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        windowContainer.addView(videoWindowView)
        ivOpenTalkPage = videoWindowView?.findViewById(R.id.talk_iv_open_talk_page)
        // The open-page button stays hidden until showDoubleVideoView shows it.
        ViewUtils.hide(ivOpenTalkPage)
        ViewUtils.setOnClick(ivOpenTalkPage) {
            goTalkActivity()
        }
        videoContainer = videoWindowView?.findViewById(R.id.talk_layout_video_container)
        cameraPreview = localVideoView
        cameraPreview?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The local preview starts full-size in uiContainer; onRemoteVideoCreate moves it into the
        // small container once remote video exists.
        uiContainer.addView(cameraPreview)
        // Without camera permission, event 157 is posted on Bus instead of starting the preview.
        if (hasCameraPermission()) {
            LiveChatImpl.startLocalPreview()
        } else {
            Bus.get().send(157)
        }
    }

    /**
     * 点击切换摄像头预览 从悬浮窗点击 跳出到通话
     */
    private fun bindOnClick() {
        // During a video call with the service bound, a tap swaps the two surfaces between
        // videoContainer and uiContainer, removing each one before adding it elsewhere; during an
        // audio call, a tap opens the call screen.
        windowContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isVideoCall) {
                    if (TalkService.isBound()) {
                        if (videoContainer?.getChildAt(0) == cameraPreview) {
                            videoContainer?.removeView(cameraPreview)
                            uiContainer.removeView(videoView)
                            uiContainer.addView(cameraPreview)
                            videoContainer?.addView(videoView)
                        } else {
                            videoContainer?.removeView(videoView)
                            uiContainer.addView(videoView)
                            uiContainer.removeView(cameraPreview)
                            videoContainer?.addView(cameraPreview)
                        }
                    }
                } else {
                    goTalkActivity()
                }
            }
        })
    }

    /***移除提示视图*/
    fun dismissAudioWindow() {
        // The parent check matters because WindowManager.removeView throws
        // IllegalArgumentException for a view that is not attached.
        if (windowContainer.parent != null) {
            windowManager?.removeView(windowContainer)
        }
    }

    private fun removeWindow() {
        if (windowContainer.parent != null) {
            windowManager?.removeView(windowContainer)
        }
    }

    fun showAudioWindow() {
        tryAddWindow()
    }

    /**
     * A video call waits until the remote surface exists. A non-null parent means the window is
     * already added. Without overlay permission nothing is added and no error is raised.
     */
    fun tryAddWindow() {
        if (isVideoCall) {
            if (videoView == null) {
                return
            }
        }
        if (windowContainer.parent != null) {
            //已经添加,无需重新添加
            return
        }

        if (hasFloatingWindowPermission()) {
            fixWindowPosition()
            windowManager?.addView(windowContainer, windowLP)
        }
    }

    /**
     * 设置视频预览为小视图
     */
    fun showDoubleVideoView() {
        // Shrinks the first child of videoContainer to 37 by 50 dp at the top end, set in by
        // windowMargin, and raises its z-order so that surface draws above the other one; the
        // other surface then becomes the large view.
        if (!hasFloatingWindowPermission() || !TalkService.isRunning()) {
            return
        }
        ViewUtils.show(ivOpenTalkPage)
        val child = videoContainer?.getChildAt(0) ?: return
        // Clearing uiContainer frees the other surface from its parent so it can be added to
        // videoContainer below.
        uiContainer.removeAllViews()
        val layoutParams = FrameLayout.LayoutParams(smallVideoWindowWidth, smallVideoWindowHeight)
        layoutParams.gravity = Gravity.END
        child.layoutParams = layoutParams
        child.y = windowMargin.toFloat()
        child.x = -windowMargin.toFloat()
        child.requestLayout()
        if (child is SurfaceView) {
            child.setZOrderOnTop(true)
        }

        if (child == cameraPreview) {
            videoContainer?.addView(videoView)
        } else {
            videoContainer?.addView(cameraPreview)
        }
    }

    /**
     * 单人视频通话 两个预览窗 切换一个窗口预览
     */
    fun showSingleVideoView() {
        // Reverses showDoubleVideoView, only when both surfaces are present: child 0 becomes full
        // size and child 1 goes back to uiContainer.
        if (!hasFloatingWindowPermission() || !TalkService.isRunning()) {
            return
        }
        ViewUtils.hide(ivOpenTalkPage)
        if (videoContainer?.childCount == 2) {
            val view0 = videoContainer?.getChildAt(0)
            val view1 = videoContainer?.getChildAt(1)
            (view0 as? SurfaceView)?.setZOrderOnTop(false)
            (view1 as? SurfaceView)?.setZOrderOnTop(false)
            videoContainer?.removeView(view1)

            view0?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            view0?.y = 0f
            // Undoes the shift from showDoubleVideoView: with windowMargin 30, x = -30 + 30 = 0.
            view0?.let { it.x = it.x + windowMargin }
            view0?.requestLayout()
            view1?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)


            if (view1 == cameraPreview) {
                uiContainer.addView(cameraPreview)
            } else {
                uiContainer.addView(videoView)
            }
        }

        tryAddWindow()
    }

    private fun refreshAudioWindowView(showMinute: String, showSecond: String) {
        tvTalkTime?.text = "$showMinute:$showSecond"
    }

    /**
     * Updates only an attached window; updateViewLayout on a detached view would throw.
     */
    private fun refreshWindow() {
        if (windowContainer.parent != null) {
            windowManager?.updateViewLayout(windowContainer, windowLP)
        }
    }

    //smooth move to the end position
    fun smoothMoveWindow(startPosition: Int, endPosition: Int) {
        if (isMoving) {
            return
        }
        isMoving = true
        // The duration is 1 ms per pixel, so a move from 400 to 30 lasts 370 ms. isMoving is
        // cleared when the animated value reaches endPosition.
        val valueAnimator = ValueAnimator.ofInt(startPosition, endPosition)
        valueAnimator.duration = Math.abs(endPosition - startPosition).toLong()
        valueAnimator.addUpdateListener { animation ->
            val newX = animation.animatedValue as? Int ?: return@addUpdateListener
            windowLP?.x = newX
            refreshWindow()
            if (newX == endPosition) {
                isMoving = false
            }
        }
        valueAnimator.start()
    }


    /**
     * 启动通话计时
     */
    fun startComputeTalkTime() {
        // Disposes any earlier timer and zeroes the counter first. The interval then emits 0, 1,
        // 2, … every second, starting at once, and each tick is handled on the main thread.
        clearTalkTime()
        countdownDisposable = ObservableHelper.wrap(Observable.interval(0, 1, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        // The timer disposes itself once the service stops, so a finished call
                        // leaves no ticking subscription behind.
                        if (!TalkService.isRunning()) {
                            countdownDisposable?.dispose()
                            return
                        }
                        // Each tick posts event 77 with the count. For one-to-one calls it also
                        // passes the count to TalkUtil.updateTime.
                        Bus.get().send(77, t)
                        if (!isGroupTalk) {
                            TalkUtil.updateTime(t)
                        }
                        if (!isVideoCall) {
                            currentMillers = t
                            // For t = 125, minute is 2 and second is 5. Each part goes through
                            // padTwoDigits before they are joined as minute:second.
                            val minute = t / SIXTY_SECONDS
                            val second = t % SIXTY_SECONDS
                            val showSecond = AmountFormatter.padTwoDigits(second.toString())
                            val showMinute = AmountFormatter.padTwoDigits(minute.toString())
                            refreshAudioWindowView(showMinute, showSecond)
                        }
                    }
                })
    }

    /**
     * Zeroing the counter makes a rebuilt audio window show the waiting text again.
     */
    private fun clearTalkTime() {
        countdownDisposable?.dispose()
        currentMillers = 0
    }

    /**
     * Overlay permission is assumed before Android M; from M on it is read from
     * Settings.canDrawOverlays.
     */
    private fun hasFloatingWindowPermission(): Boolean {
        var canDrawOverlays = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //5.1 一下的版本默认给与权限
            canDrawOverlays = true
        } else {//6.0 以上需要授权才能显示
            canDrawOverlays = Settings.canDrawOverlays(AppGlobals.getAppContext())
        }
        return canDrawOverlays
    }

    /**
     * 点击悬浮窗进入通话页面
     */
    private fun goTalkActivity() {
        // Group calls pass no isVideoCall flag. Both branches pass whether the service is running
        // and the channel id.
        if (isGroupTalk) {
            GroupTalkActivityCreator.create(isActive, TalkService.isRunning(), oppositeAccount).channelId(channelId).get(AppGlobals.getAppContext())
        } else {
            TalkActivityCreator.create(isActive, isVideoCall, oppositeAccount, TalkService.isRunning()).channelId(channelId).get(AppGlobals.getAppContext())
        }
    }

    /**
     * 检测摄像头权限
     */
    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(AppGlobals.getAppContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Moves the window by the change in raw position between events. x is clamped between the
     * screen edges and their margins, y is not clamped, and on release the window snaps to the
     * side that holds its centre.
     */
    private inner class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0
        private var y = 0
        private var hasMoved = false

        //触发拉动的距离阀值
        private val triggerDistance = 1
        /**
         * Becomes true once any step of the current gesture has moved the window; later small
         * steps copy it into hasMoved, so the gesture keeps reporting true.
         */
        private var consumed = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    consumed = false
                    hasMoved = false
                    // Raw screen coordinates are used because the window itself moves; coordinates
                    // relative to the view would shift with it.
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    // The baseline is updated even when a step is below the threshold, so small
                    // jitter is dropped, not added up.
                    val xDistance = event.rawX.toInt() - x
                    val yDistance = event.rawY.toInt() - y
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                    // A step moves the window when either the x or the y change exceeds
                    // triggerDistance within that one event.
                    if (Math.abs(xDistance) > triggerDistance || Math.abs(yDistance) > triggerDistance) {
                        consumed = true
                        hasMoved = true
                        windowLP?.let {
                            var newX = it.x + xDistance
                            // With screen width 1080, windowWidth 336 and windowMargin 30, x stays
                            // between 30 and 714: x = 700 with a change of 40 becomes 714.
                            if (newX < windowMargin) {
                                newX = windowMargin
                            } else if (newX > ScreenMetrics.getScreenWidth() - windowWidth - windowMargin) {
                                newX = ScreenMetrics.getScreenWidth() - windowWidth - windowMargin
                            }
                            it.x = newX
                            it.y += yDistance
                            windowManager?.updateViewLayout(view, it)
                        }
                    } else {
                        hasMoved = consumed
                    }
                }
                // Snaps by the centre: with windowWidth 336, x = 300 gives a middle of 468, which
                // is not above 540, so the window slides to windowMargin.
                MotionEvent.ACTION_UP -> {
                    windowLP?.let {
                        val middleX = it.x + windowWidth / 2
                        if (middleX > ScreenMetrics.getScreenWidth() / 2) {
                            smoothMoveWindow(it.x, ScreenMetrics.getScreenWidth() - windowWidth - windowMargin)
                        } else {
                            smoothMoveWindow(it.x, windowMargin)
                        }
                    }
                }
                else -> {
                }
            }
            // ACTION_DOWN returns false, so the view still sees the press for click detection;
            // true after a drag keeps the release from reaching that detection.
            return hasMoved
        }
    }
}
