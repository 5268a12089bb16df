/*
 * Connects an H5 page's JavaScript to native actions. Each annotated method takes the page's
 * string and either opens the user-info screen or starts a recharge through the view model.
 */
package lxtx.im.design.ui.activity

import android.content.Context
import android.webkit.JavascriptInterface
import lib.chat.ext.withLoading
import lxtx.im.design.ui.activity.login.GetUserInfoActivityCreator
import lxtx.im.design.viewModel.AuthenticationViewModel

/**
 * 功能说明：加载H5的webView上js方法和android方法的映射处理类
 */
class AndroidtoJs(val context: Context, val viewModel: AuthenticationViewModel) {

    @JavascriptInterface
    fun openSecretAuthentication(data: String) {
        // data由h5的js代码传来，交给获取用户信息页面处理
        GetUserInfoActivityCreator.create(data).get(context)
    }

    @JavascriptInterface
    fun openSecretCharge(data: String) {
        // The page's string goes to toReCharge unchanged, and withLoading is applied to the result
        // with the held context.
        viewModel.toReCharge(data).withLoading(context)
    }

}
