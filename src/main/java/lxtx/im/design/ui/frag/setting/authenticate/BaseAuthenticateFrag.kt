/*
 * Base fragment for an authentication form. It wires the view model's live events to photo
 * picking, submission, a loading dialog and the navigation after a result. Photo picking goes to a
 * ChoicePhotosImpl, and the path it returns is stored on the view model. Submission passes the
 * type argument. Merchant info pushed through setInfo is drawn by subclasses in refreshInfo.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import android.app.Activity
import inject.annotation.creator.Arg
import lib.chat.Bus
import lib.chat.ui.dialog.SecretLoadingDialog
import lib.chat.ui.frag.BaseListFrag
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.ui.activity.setting.AuthenticateWaitActivity
import lxtx.im.design.viewModel.setting.authenticate.BaseAuthenticateViewModel
import lxtx.im.model.User
import lxtx.im.model.setting.MerchantInfo
import inject.annotation.route.Router
import rx.bus.RxBus
import vector.design.ui.activity.SimpleActivityEx
import vector.ext.startActivity
import vector.util.Res

/**
 * 认证页面基类
 */
abstract class BaseAuthenticateFrag<VM : BaseAuthenticateViewModel> :
    BaseListFrag<VM>(),
    ChoicePhotosPlugin {
    /**
     * One helper per fragment, so its chooser dialog is reused across repeated picks.
     */
    private val choicePhotosPlugin = ChoicePhotosImpl()

    /**
     * Selects the flow after a successful submit: "COLLECT_PAY", the default, leads to the wait
     * screen, and any other value opens the deposit route.
     */
    @Arg
    var type: String = "COLLECT_PAY"

    private val liveInfo: Live<MerchantInfo> = Live()
    override fun setViews() {
        super.setViews()
        val liveChoicePhotos = viewModel.liveChoicePhotos
        liveChoicePhotos.observe(this) {
            // The returned path is kept as the camera output location, and the album is limited to
            // one photo.
            viewModel.cameraUrl = (
                showChoicePhotos(
                    this, 1,
                    Res.getString2(R.string.confirm)
                )
            )
        }
        viewModel.liveSubmit.observe(this) { viewModel.submit(type) }
        viewModel.liveResult.observe(this) {
            if (type == "COLLECT_PAY") {
                // The status is set to 2 and persisted before bus event 53 is sent and RESULT_OK
                // is returned to the calling activity.
                User.get().authenticateStatus = 2
                User.get().update()
                Bus.getBus().send(53)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                startActivity(this, AuthenticateWaitActivity::class)
            } else {
                requireActivity().finish()
                Router.build("/exchange/deposit")
                    .navigate(requireContext())
            }
        }
        viewModel.liveLoading.observe(this) {
            if (it) {
                // The isShowing checks make repeated true or false emissions harmless.
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
            } else {
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }
        // With status 3, info is drawn only after the edit button on the nav bar is tapped, and
        // that button exists only if the host is a SimpleActivityEx.
        liveInfo.observe(this) { info ->
            if (User.get().authenticateStatus == 3) {
                (activity as? SimpleActivityEx)?.navBar?.right?.setText(R.string.edit) { refreshInfo(info) }
            } else {
                refreshInfo(info)
            }
        }
    }

    /**
     * Rendering happens in the liveInfo observer registered in setViews, not here.
     */
    fun setInfo(info: MerchantInfo) {
        liveInfo.value = info
    }

    protected abstract fun refreshInfo(info: MerchantInfo)

    private val loadingDialog: SecretLoadingDialog by lazy {
        SecretLoadingDialog(requireContext()).apply {
            // A user cancel resets liveLoading, so the view model's flag matches the hidden
            // dialog.
            setOnCancelListener {
                viewModel.liveLoading.value = false
            }
        }
    }

    override fun showChoicePhotos(
        host: Any,
        number: Int,
        text: String,
        path: String
    ): String {
        return choicePhotosPlugin.showChoicePhotos(host, number, text, path)
    }
}
