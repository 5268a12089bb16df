/*
 * Shows the signed-in user's name and asks for consent. Cancel just finishes, which leaves the
 * result as RESULT_CANCELED. Confirm parses data, passes its three fields to toAuthentication
 * under a loading indicator and, when the call emits, returns its value serialized by Gson.
 */
package lxtx.im.design.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.login.GetUserInfoViewModel
import lxtx.im.model.User
import org.json.JSONObject
import com.google.gson.Gson
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

/**
 * Asks the user to let a third-party app (opened in AuthenticationActivity) read the account.
 * data is the JSON the page passed to openSecretAuthentication: appId, responseType and scope.
 * On success the result goes back as the "data" extra with RESULT_OK.
 */
@Creator
class GetUserInfoActivity : BaseActivity<GetUserInfoViewModel>() {

    @Arg
    var data: String = ""

    private val tvName by bindView<TextView>(R.id.tv_get_user_info_name)
    private val tvConfirm by bindView<TextView>(R.id.tv_get_user_info_confirm)
    private val tvCancel by bindView<TextView>(R.id.tv_get_user_info_cancel)

    override val layoutId: Int
        get() = R.layout.activity_get_user_info

    override fun setViews() {
        // The name shown comes from the local User, not from the request.
        tvName.text = User.get().name
        ViewUtils.onClick(tvCancel) { finish() }
        ViewUtils.onClick(tvConfirm) { authorize() }
    }

    private fun authorize() {
        // A malformed request is treated as empty fields; the backend then refuses it.
        val request = runCatching { JSONObject(data) }.getOrNull()
        // optString gives "" for a missing key and orEmpty covers a null request, so no argument
        // is ever null.
        viewModel().toAuthentication(
            request?.optString("appId").orEmpty(),
            request?.optString("responseType").orEmpty(),
            request?.optString("scope").orEmpty()
        ).withLoading(this).observe(this) {
            // Whatever the view model emits is serialized with Gson into the "data" extra.
            setResult(Activity.RESULT_OK, Intent().putExtra("data", Gson().toJson(it)))
            finish()
        }
    }
}
