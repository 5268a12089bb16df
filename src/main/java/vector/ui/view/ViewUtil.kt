/*
 * View helpers for inflating layouts and blank spacer views, changing TextView paint flags and
 * input limits, forcing a software layer, setting backgrounds and foregrounds across API levels,
 * and fixing the ViewPager scroll duration. Most helpers build views from the application-wide
 * appContext. setViewPagerScrollDuration and FixedSpeedScroller work as a pair: the scroller is
 * put into ViewPager's private scroller field by reflection, and every later page scroll uses its
 * stored duration. setForeground keeps no state, so the caller must hold the current drawable and
 * pass it back as oldDrawable.
 */
package vector.ui.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.annotation.LayoutRes
import android.support.v4.view.ViewPager
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView
import vector.appContext
import vector.fit.DensityConverter
import vector.util.DeviceInfo2
import vector.util.UIUtil
import vector.util.layout.LayoutParamsFactory

object ViewUtil {


    /** 加载布局 */
    fun inflateLayout(@LayoutRes id: Int): View {
        // With a null parent the view is not attached, and the root's layout_ attributes get no
        // parent params to apply.
        return LayoutInflater.from(appContext).inflate(id, null)
    }

    /** 用于填充空间, 适合RecyclerView等场景 */
    fun inflateSpaceViewDp(dp: Int): View {
        return inflateSpaceViewPx(UIUtil.dpToPx(dp))
    }

    fun inflateSpaceViewDpFit(dp: Int): View {
        return inflateSpaceViewPx(DensityConverter.convert(dp))
    }

    fun inflateSpaceViewPx(px: Int): View {
        val context = appContext
        val layout = RelativeLayout(context)
        // The height sits on an inner child, so the returned RelativeLayout has no layout params
        // and takes whatever its parent assigns.
        layout.addView(View(context),
                LayoutParamsFactory.create(MATCH, px))

        return layout
    }

    /** 用于填充空间, 适合ScrollView等场景 */
    fun inflateSpaceView(w: Int, h: Int): View {
        val view = View(appContext)
        view.layoutParams = ViewGroup.LayoutParams(w, h)
        return view
    }

    /**
     * 渲染为下划线
     */
    @Deprecated(
            message = "有时候不好用, 不推荐",
            replaceWith = ReplaceWith(
                    "tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG",
                    "android.graphics.Paint", "android.graphics.Paint"
            )
    )
    fun setTextViewUnderLine(tv: TextView) {
        // Assigning flags replaces every existing paint flag instead of adding the underline.
        tv.paint.flags = (Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * 重置Flag
     */
    fun resetTextViewFlag(tv: TextView) {
        // This clears underline and anti-aliasing together, leaving only kerning.
        tv.paint.flags = Paint.DEV_KERN_TEXT_FLAG
    }

    /**
     * 输入控件最大输入个数限制
     */
    fun limitInputCount(tv: TextView, max: Int) {
        // Any filters already on tv are replaced.
        tv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    /**
     * 关闭硬件加速
     *
     * @param compatible 是否考虑低版本兼容
     */
    fun disableHardwareAcc(v: View, compatible: Boolean) {
        if (compatible) {
            val h = DeviceInfo2.sdkInt()
            // With compatible true, only SDK 11 to 17 gets the software layer: SDK 19 or 10
            // returns untouched.
            if (h >= 18 || h < 11) {
                return//低版本不需要
            }
        }

        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * 通用的
     */
    fun setViewPagerScrollDuration(viewPager: ViewPager, duration: Int): FixedSpeedScroller {
        // The scroller is returned even if reflection fails, but then it is not attached.
        val scroller = FixedSpeedScroller(viewPager.context, DecelerateInterpolator())
        try {
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            scroller.setDuration(duration)
            mScroller.set(viewPager, scroller)

        } catch (e: Exception) {
        }

        return scroller
    }

    @JvmStatic
    @TargetApi(16)
    fun setBackground(v: View, background: Drawable) {
        // Below 16 the older setBackgroundDrawable is used.
        if (DeviceInfo2.sdkInt() < 16) {
            v.setBackgroundDrawable(background)
        } else {
            v.background = background
        }
    }

    // FIXME 未提供版本兼容

    /**
     * 渲染前景色
     */
    fun setForeground(v: View, oldDrawable: Drawable?, newDrawable: Drawable?): Boolean {
        // This is an identity check: passing the same drawable again does nothing and returns
        // false.
        if (oldDrawable !== newDrawable) {
            if (oldDrawable != null) {
                // Detaching the callback and cancelling scheduled frames stops the old drawable
                // from invalidating v.
                oldDrawable.callback = null
                v.unscheduleDrawable(oldDrawable)
            }
            if (newDrawable != null) {
                // This lets v run its draw pass so the foreground can be painted.
                v.setWillNotDraw(false)
                newDrawable.callback = v
                if (newDrawable.isStateful) {
                    newDrawable.state = v.drawableState
                }
            } else {
                v.setWillNotDraw(true)
            }

            v.requestLayout()
            v.invalidate()

            return true
        }

        return false
    }

    /**
     * 调整ViewPager 切换速度
     * ViewPager滚动速度控制器
     */
    class FixedSpeedScroller :Scroller {
        /**
         * Scrolls take 250 ms until setDuration changes this.
         */
        private var fixedDuration = 250

        constructor(context: Context) : super(context)

        constructor(context: Context, interpolator: Interpolator) : super(context, interpolator)

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Both overloads ignore any passed duration and use fixedDuration.
            super.startScroll(startX, startY, dx, dy, fixedDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, fixedDuration)
        }

        fun setDuration(duration: Int) {
            fixedDuration = duration
        }
    }

}
