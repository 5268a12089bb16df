/*
 * Builds size and translation animations for one view and plays them together. SimpleAnimator owns
 * an AnimatorSet. Each build*Animator call returns a nested builder bound to it and to the view;
 * the builder's setters record the amount, duration, delay and interpolator. Its finish call turns
 * these into an animator, passes it to addAnimation and returns the SimpleAnimator, so more
 * builders can be chained. All added animators join the first one and start together, each subject
 * to its own start delay. startAnimation must come after the finish calls, and the scale builders
 * read the view's size and margin at finish time, not at start.
 */
package exchange.impl.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import view.layout.ext.setHeight
import vector.ext.ui.setMargins
import view.layout.ext.setWidth

/**
 * Lifecycle observer whose single handler clears the view's animation on ON_DESTROY, which is
 * delivered only if the instance has been added as an observer to a Lifecycle.
 */
class SimpleAnimator(private val targetView: View) : LifecycleObserver {
    /**
     * Holds every animator passed to addAnimation; created once per instance and started by
     * startAnimation.
     */
    private val animatorSet: AnimatorSet
    /**
     * Null until the first animator is added, then the builder returned by play() for that
     * animator, used to attach later ones with with(). Its null state tells startAnimation whether
     * anything was added.
     */
    private var animatorBuilder: AnimatorSet.Builder? = null

    private var life: LifecycleOwner? = null

    init {
        animatorSet = AnimatorSet()
    }


    /**
     * 跟随生命周期销毁事件，清空动画
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        targetView.clearAnimation()
    }

    /**
     * 显式设置绑定的LifecycleOwner 选传
     */
    fun setLifecycle(lifecycleOwner: LifecycleOwner): SimpleAnimator {
        // Returns the same instance so the call can head a builder chain.
        this.life = lifecycleOwner
        return this@SimpleAnimator
    }

    /**
     * 上下缩放
     */
    fun buildScaleYFormTopAnimator(): ScaleYFormTop {
        // Each build call makes a fresh builder with default values; nothing reaches animatorSet
        // until its finish method runs, so a builder that is never finished adds nothing.
        return ScaleYFormTop(this@SimpleAnimator, targetView)
    }

    fun buildScaleYFormBottomAnimator(): ScaleYFormBottom {
        return ScaleYFormBottom(this@SimpleAnimator, targetView)
    }

    fun buildScaleXFormLeftAnimator(): ScaleXFormLeft {
        return ScaleXFormLeft(this@SimpleAnimator, targetView)
    }

    fun buildScaleXFormRightAnimator(): ScaleXFormRight {
        return ScaleXFormRight(this@SimpleAnimator, targetView)
    }

    fun buildTransformXAnimator(): TransformX {
        return TransformX(this@SimpleAnimator, targetView)
    }

    fun buildTransformYAnimator(): TransformY {
        return TransformY(this@SimpleAnimator, targetView)
    }

    /**
     * 开始动画（外部调用）
     */
    fun startAnimation() {
        // Starts only when at least one finish call actually added an animator; builders left at a
        // zero amount keep animatorBuilder null, so calling this then does nothing.
        if (animatorBuilder != null) {
            animatorSet.start()
        }
    }

    /**
     * 添加动画，与已添加的动画同时播放
     */
    private fun addAnimation(animator: Animator) {
        // The first animator anchors the set via play(), and later ones are joined with with(), so
        // all start together and differ only by their own startDelay. For example, a translation
        // with delay 0 and a scale with delay 300 start the scale 300 ms after the translation.
        if (animatorBuilder == null) {
            animatorBuilder = animatorSet.play(animator)
        } else if (animatorBuilder != null) {
            animatorBuilder?.with(animator)
        }

    }

    /**
     * Changes the view's height by a fixed number of pixels over time; with the margin option and
     * a negative amount it also lowers the top margin by the same number.
     */
    class ScaleYFormTop(private val simpleAnimator: SimpleAnimator, private val targetView: View) {

        private var scaleYFromTop = 0f      //缩放的总变化量，默认为0
        private var scaleYFromTopDuration = 1000L
        private var startScaleYFromTopDelay = 0L
        private var scaleYFromTopInterpolator: Interpolator = LinearInterpolator()
        /**
         * 缩小时，是否会同时缩小margin
         */
        private var scaleTopKeepWidthByMargin = false

        fun scaleTopY(scaleLong: Float): ScaleYFormTop {
            this.scaleYFromTop = scaleLong
            return this
        }

        fun setScaleYFormTopDuration(time: Long): ScaleYFormTop {
            this.scaleYFromTopDuration = time
            return this
        }

        fun scaleFromTopDelay(time: Long): ScaleYFormTop {
            this.startScaleYFromTopDelay = time
            return this
        }

        fun scaleYFromTopInterpolator(interpolator: Interpolator): ScaleYFormTop {
            this.scaleYFromTopInterpolator = interpolator
            return this
        }
        fun setScaleTopKeepWidthByMargin(keep: Boolean): ScaleYFormTop {
            this.scaleTopKeepWidthByMargin = keep
            return this
        }

        /**
         * 结束build参数 构建动画
         * @return 外部类本身，这样可以流式调用，并且调用后才会将新的动画加入主animator中。
         */
        fun finishSetScaleYAnimator(): SimpleAnimator {
            // An amount of 0 builds nothing and returns the parent unchanged, so the chain stays
            // usable.
            if (scaleYFromTop != 0f) {
                // The 0..100 integer range serves as a percentage of progress, and the
                // interpolator shapes how fast it moves through that range.
                val animator = ValueAnimator.ofInt(0, 100)
                animator.duration = scaleYFromTopDuration
                animator.interpolator = scaleYFromTopInterpolator
                animator.startDelay = startScaleYFromTopDelay
                // Height and top margin are read here, when finishing, not when the animation
                // starts, so the view should already be laid out; an unmeasured view reports 0.
                // The cast throws if the layout params are not MarginLayoutParams, even when the
                // margin option is off.
                val height = targetView.height
                val margin = (targetView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // Scales the total change by progress and truncates toward zero: with an
                    // amount of -60 and height 200, progress 50 gives -30, so the height becomes
                    // 170.
                    val parseValue = (value.toFloat() / 100.toFloat() * scaleYFromTop).toInt()
                    targetView.setHeight(height + parseValue)
                    // Only a negative amount moves the margin; with a top margin of 40, the same
                    // step sets it to 10, so margin and height shrink by the same pixels.
                    if (scaleTopKeepWidthByMargin && scaleYFromTop < 0) {
                        targetView.setMargins(top = margin + parseValue)
                    }
                }
                // Each call adds a new animator to the shared set; finishing the same builder
                // twice adds two.
                simpleAnimator.addAnimation(animator)
            }
            return simpleAnimator
        }

    }

    /**
     * Same scheme as ScaleYFormTop, but the optional margin adjustment goes to the bottom margin.
     */
    class ScaleYFormBottom(private val simpleAnimator: SimpleAnimator, private val targetView: View) {

        private var scaleYFromBottom = 0f //缩放的总变化量，默认为0
        private var scaleYFromBottomDuration = 1000L
        private var startScaleYFromBottomDelay = 0L
        private var scaleYFromBottomInterpolator: Interpolator = LinearInterpolator()
        /**
         * 缩小时，是否会同时缩小margin
         */
        private var scaleBottomKeepHeightByMargin = false

        fun scaleBottomY(scaleLong: Float): ScaleYFormBottom {
            this.scaleYFromBottom = scaleLong
            return this
        }

        fun setScaleYFormBottomDuration(time: Long): ScaleYFormBottom {
            this.scaleYFromBottomDuration = time
            return this
        }

        fun scaleFromBottomDelay(time: Long): ScaleYFormBottom {
            this.startScaleYFromBottomDelay = time
            return this
        }

        fun scaleYFromBottomInterpolator(interpolator: Interpolator): ScaleYFormBottom {
            this.scaleYFromBottomInterpolator = interpolator
            return this
        }
        fun setScaleBottomKeepWidthByMargin(keep: Boolean): ScaleYFormBottom {
            this.scaleBottomKeepHeightByMargin = keep
            return this
        }

        /**
         * 结束build参数 构建动画
         * @return 外部类本身，这样可以流式调用，并且调用后才会将新的动画加入主animator中。
         */
        fun finishSetScaleYAnimator(): SimpleAnimator {
            if (scaleYFromBottom != 0f) {
                val animator = ValueAnimator.ofInt(0, 100)
                animator.duration = scaleYFromBottomDuration
                animator.interpolator = scaleYFromBottomInterpolator
                animator.startDelay = startScaleYFromBottomDelay
                val height = targetView.height
                // Reads the bottom margin; the same cast and timing rules as in ScaleYFormTop
                // apply.
                val margin = (targetView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // Example: amount 80, height 100 and progress 25 give 20, so the height
                    // becomes 120; a positive amount leaves the margin alone.
                    val parseValue = (value.toFloat() / 100.toFloat() * scaleYFromBottom).toInt()
                    targetView.setHeight(height + parseValue)
                    if (scaleBottomKeepHeightByMargin && scaleYFromBottom < 0) {
                        targetView.setMargins(bottom = margin + parseValue)
                    }
                }
                simpleAnimator.addAnimation(animator)
            }
            return simpleAnimator
        }

    }

    /**
     * Width counterpart: changes the view's width by the set amount and, for a negative amount
     * with the option on, the left margin by the same step.
     */
    class ScaleXFormLeft(private val simpleAnimator: SimpleAnimator, private val targetView: View) {

        private var scaleXFromLeft = 0f
        private var scaleXFromLeftDuration = 1000L
        private var startScaleXFromLeftDelay = 0L
        private var scaleXFromLeftInterpolator: Interpolator = LinearInterpolator()

        /**
         * 当宽变为负数时，用margin来保持宽
         */
        private var scaleLeftKeepWidthByMargin = false

        fun scaleLeftX(scaleLong: Float): ScaleXFormLeft {
            this.scaleXFromLeft = scaleLong
            return this
        }

        fun setScaleXFormLeftDuration(time: Long): ScaleXFormLeft {
            this.scaleXFromLeftDuration = time
            return this
        }

        fun scaleFromLeftDelay(time: Long): ScaleXFormLeft {
            this.startScaleXFromLeftDelay = time
            return this
        }

        fun scaleXFromLeftInterpolator(interpolator: Interpolator): ScaleXFormLeft {
            this.scaleXFromLeftInterpolator = interpolator
            return this
        }

        fun setScaleLeftKeepWidthByMargin(keep: Boolean): ScaleXFormLeft {
            this.scaleLeftKeepWidthByMargin = keep
            return this
        }

        /**
         * 结束build参数 构建动画
         * @return 外部类本身，这样可以流式调用，并且调用后才会将新的动画加入主animator中。
         */
        fun finishSetScaleXAnimator(): SimpleAnimator {
            if (scaleXFromLeft != 0f) {
                val animator = ValueAnimator.ofInt(0, 100)
                animator.duration = scaleXFromLeftDuration
                animator.interpolator = scaleXFromLeftInterpolator
                animator.startDelay = startScaleXFromLeftDelay

                // Width is captured at finish time, like the heights in the Y builders, and the
                // left margin cast has the same precondition.
                val width = targetView.width
                val margin = (targetView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // Amount -50 at progress 30: -50 * 0.3 = -15, so the width drops by 15 and, if
                    // enabled, the left margin also drops by 15.
                    val parseValue = (value.toFloat() / 100.toFloat() * scaleXFromLeft).toInt()
                    targetView.setWidth(width + parseValue)
                    if (scaleLeftKeepWidthByMargin && scaleXFromLeft < 0) {
                        targetView.setMargins(left = margin + parseValue)
                    }

                }
                simpleAnimator.addAnimation(animator)
            }

            return simpleAnimator
        }

    }

    /**
     * Same as ScaleXFormLeft, except the optional margin adjustment goes to the right margin.
     */
    class ScaleXFormRight(private val simpleAnimator: SimpleAnimator, private val targetView: View) {

        private var scaleXFromRight = 0f //缩放的总变化量，默认为0
        private var scaleXFromRightDuration = 1000L
        private var startScaleXFromRightDelay = 0L
        private var scaleXFromRightInterpolator: Interpolator = LinearInterpolator()
        /**
         * 当宽变为负数时，用margin来保持宽
         */
        private var scaleRightKeepWidthByMargin = false

        fun scaleRightX(scaleLong: Float): ScaleXFormRight {
            this.scaleXFromRight = scaleLong
            return this
        }

        fun setScaleXFormRightDuration(time: Long): ScaleXFormRight {
            this.scaleXFromRightDuration = time
            return this
        }

        fun scaleFromRightDelay(time: Long): ScaleXFormRight {
            this.startScaleXFromRightDelay = time
            return this
        }

        fun scaleXFromRightInterpolator(interpolator: Interpolator): ScaleXFormRight {
            this.scaleXFromRightInterpolator = interpolator
            return this
        }

        fun setScaleRightKeepWidthByMargin(keep: Boolean): ScaleXFormRight {
            this.scaleRightKeepWidthByMargin = keep
            return this
        }

        /**
         * 结束build参数 构建动画
         * @return 外部类本身，这样可以流式调用，并且调用后才会将新的动画加入主animator中。
         */
        fun finishSetScaleXAnimator(): SimpleAnimator {
            if (scaleXFromRight != 0f) {
                val animator = ValueAnimator.ofInt(0, 100)
                animator.duration = scaleXFromRightDuration
                animator.interpolator = scaleXFromRightInterpolator
                animator.startDelay = startScaleXFromRightDelay
                val width = targetView.width
                val margin = (targetView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val parseValue = (value.toFloat() / 100.toFloat() * scaleXFromRight).toInt()
                    targetView.setWidth(width + parseValue)
                    // The right margin follows the width only while shrinking and only with the
                    // option on.
                    if (scaleRightKeepWidthByMargin && scaleXFromRight < 0) {
                        targetView.setMargins(right = margin + parseValue)
                    }

                }
                simpleAnimator.addAnimation(animator)
            }
            return simpleAnimator
        }

    }

    /**
     * Animates the view's translationX between two values; unlike the scale builders it needs no
     * layout params and reads no size.
     */
    class TransformX(private val simpleAnimator: SimpleAnimator, private val targetView: View) {

        private var translationXFrom = 0f
        private var translationXTo = 0f
        private var translationXStartDelay = 0L
        private var translationXDuration = 1000L
        private var translationXInterpolator: Interpolator = LinearInterpolator()

        fun setTranslationXFrom(translationXFrom: Float): TransformX {
            this.translationXFrom = translationXFrom
            return this
        }

        fun setTranslationXTo(translationXTo: Float): TransformX {
            this.translationXTo = translationXTo
            return this
        }

        fun setTranslationXStartDelay(translationXStartDelay: Long): TransformX {
            this.translationXStartDelay = translationXStartDelay
            return this
        }

        fun setTranslationXDuration(translationXDuration: Long): TransformX {
            this.translationXDuration = translationXDuration
            return this
        }

        fun setTranslationXInterpolator(interpolator: Interpolator): TransformX {
            this.translationXInterpolator = interpolator
            return this
        }


        /**
         * 结束build参数 构建动画
         * @return 外部类本身，这样可以流式调用，并且调用后才会将新的动画加入主animator中。
         */
        fun finishSetTranslationXAnimator(): SimpleAnimator {
            // Skipped only when both ends are 0: from 0 to 100 builds an animator, while from 0 to
            // 0 does not.
            if (translationXFrom != 0f || translationXTo != 0f) {
                // ObjectAnimator sets the view's translationX property by name on each frame, in
                // pixels offset from the laid-out position.
                val animator = ObjectAnimator.ofFloat(
                    targetView,
                    "translationX", translationXFrom, translationXTo
                )
                animator.duration = translationXDuration
                animator.interpolator = translationXInterpolator
                animator.startDelay = translationXStartDelay
                simpleAnimator.addAnimation(animator)
            }
            return simpleAnimator
        }
    }


    /**
     * Vertical counterpart of TransformX, animating translationY with the same defaults of 1000 ms
     * duration, no delay and linear timing.
     */
    class TransformY(private val simpleAnimator: SimpleAnimator, private val targetView: View) {

        private var translationYFrom = 0f
        private var translationYTo = 0f
        private var translationYStartDelay = 0L
        private var translationYDuration = 1000L
        private var translationYInterpolator: Interpolator = LinearInterpolator()

        fun setTranslationYFrom(translationYFrom: Float): TransformY {
            this.translationYFrom = translationYFrom
            return this
        }

        fun setTranslationYTo(translationYTo: Float): TransformY {
            this.translationYTo = translationYTo
            return this
        }

        fun setTranslationYStartDelay(translationYStartDelay: Long): TransformY {
            this.translationYStartDelay = translationYStartDelay
            return this
        }

        fun setTranslationYDuration(translationYDuration: Long): TransformY {
            this.translationYDuration = translationYDuration
            return this
        }

        fun setTranslationYInterpolator(interpolator: Interpolator): TransformY {
            this.translationYInterpolator = interpolator
            return this
        }


        /**
         * 结束build参数 构建动画
         * @return 外部类本身，这样可以流式调用，并且调用后才会将新的动画加入主animator中。
         */
        fun finishSetTranslationYAnimator(): SimpleAnimator {
            // As in TransformX, both ends must be 0 for nothing to be added.
            if (translationYFrom != 0f || translationYTo != 0f) {
                val animator = ObjectAnimator.ofFloat(
                    targetView,
                    "translationY", translationYFrom, translationYTo
                )
                animator.duration = translationYDuration
                animator.interpolator = translationYInterpolator
                animator.startDelay = translationYStartDelay
                // Joins the shared set in the same way as the other builders' animators, so it
                // starts together with them.
                simpleAnimator.addAnimation(animator)
            }
            return simpleAnimator
        }
    }

}
