package lxtx.im.view.video

import android.view.animation.BounceInterpolator
import app.build.Logger

class ToolsBounceInterceptor : BounceInterpolator() {
    override fun getInterpolation(t: Float): Float {
        // Piecewise linear: overshoot to 1.05 at 0.7, drop to 0.95 at 0.9, then rise to 1.0
        var result = t
        // Segments join without jumps: 0.7*1.5 = 1.05, t=0.9 yields 0.95, and t=1 ends at exactly
        // 1.0.
        if (t < 0.7) result = t * 1.5f
        else if (t < 0.9) result = -0.5f * (t - 0.7f) + 1.05f
        else result = 0.5f * (t - 0.9f) + 0.95f
        Logger.e("getInterpolation: t: $t  result: $result")
        return result
    }
}
