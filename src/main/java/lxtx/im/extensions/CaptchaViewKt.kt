/*
 * Sets a CaptchaView's secondText to a lambda that formats the passed value with a string
 * resource.
 */
package lxtx.im.extensions

import android.support.annotation.StringRes
import lxtx.im.app.R
import vector.util.Res
import vector.view.CaptchaView

/**
 * 使用 mills_time 格式设置秒数文字
 *
 */
fun CaptchaView.setResend() {
    secondText = {
        String.format(Res.getString2(R.string.mills_time), it)
    }
}

/**
 * 格式化时间
 *
 * @param resId 格式字符串资源id
 */
fun CaptchaView.setWaiting(@StringRes resId: Int) {
    // The resource is fetched anew on each lambda call.
    secondText = {
        String.format(Res.getString2(resId), it)
    }
}
