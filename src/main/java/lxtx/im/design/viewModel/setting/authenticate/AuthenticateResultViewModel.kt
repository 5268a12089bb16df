/*
 * Fills the list from the repo's liveInfo, which init observes, while loadAuthenticateInfo starts
 * the fetch. Taps on a row and on its button both go through toAuthenticate. The page observes
 * liveToAuthenticate to start a verification and liveFinish to close once that returns RESULT_OK.
 */
package lxtx.im.design.viewModel.setting.authenticate

import android.app.Activity
import android.content.Intent
import android.view.View
import app.live.ActionLive
import app.live.Live
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.setting.AuthenticateResultRepo
import lxtx.im.design.ui.adapter.authenticate.AuthenticateResultAdapter
import lxtx.im.model.setting.AuthenticateResult
import lxtx.im.model.setting.AuthenticateState

/**
 * Rows of my real-name verification; the state row's action starts a new verification.
 */
class AuthenticateResultViewModel : BaseListViewModel<AuthenticateResult, AuthenticateResultAdapter>() {
    private val repo = AuthenticateResultRepo()
    private val liveToAuthenticate = Live<Boolean>()
    private val liveFinish = Live<Boolean>()

    fun getLiveToAuthenticate(): Live<Boolean> = liveToAuthenticate

    fun getLiveFinish(): Live<Boolean> = liveFinish

    fun getLiveInfo(): Live<List<AuthenticateResult>> = repo.getLiveInfo()

    override fun init() {
        super.init()
        // Each result replaces all rows and redraws, so repeated loads never stack up.
        repo.getLiveInfo().observe {
            setItems(it)
            notifyDataChanged()
        }
    }

    fun loadAuthenticateInfo(): ActionLive<List<AuthenticateResult>> = repo.authenticateInfo()

    /**
     * Row and button taps share one check, so taps on any row other than the state row do nothing.
     */
    override fun onItemClick(v: View?, position: Int) = toAuthenticate(position)

    override fun onAdapterViewClick(position: Int, v: View) = toAuthenticate(position)

    /** Only the state row acts; the adapter enables it for "not submitted" and "refused" alone. */
    private fun toAuthenticate(position: Int) {
        if (getItem(position) is AuthenticateState) liveToAuthenticate.value = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class sees every result first.
        super.onActivityResult(requestCode, resultCode, data)
        // A submitted verification goes on to the waiting screen, so this one closes.
        if (requestCode == REQUEST_AUTHENTICATE && resultCode == Activity.RESULT_OK) {
            liveFinish.value = true
        }
    }

    companion object {
        /** The request code AuthenticateResultActivity opens IdAuthenticateActivity with. */
        const val REQUEST_AUTHENTICATE = 0
    }
}
