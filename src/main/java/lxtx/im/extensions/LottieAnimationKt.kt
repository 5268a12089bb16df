package lxtx.im.extensions

import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView

/**
 * 动画只播放一次
 *
 * @param asset 动画路径
 */
fun LottieAnimationView.singlePlay(asset: String) {
    setAnimation(asset)
    // Reset to 0 so that a view left looping by repeatPlay plays only once.
    repeatCount = 0
    playAnimation()
}

/**
 * 动画循环播放
 *
 * @param asset 动画路径
 */
fun LottieAnimationView.repeatPlay(asset: String) {
    setAnimation(asset)
    repeatCount = ValueAnimator.INFINITE
    repeatMode = ValueAnimator.RESTART
    playAnimation()
}

/**
 * 显示动画的最后一帧
 *
 * @param asset 动画路径
 */
fun LottieAnimationView.asFinish(asset: String) {
    setAnimation(asset)
    repeatCount = 0
    // Jumps to the last frame without playing the animation.
    progress = 1f
}
