/*
 * Runs two steps in a fixed order: start the home screen, then finish the activity hosting the
 * fragment.
 */
package lxtx.im.design.ui.frag.login

import android.support.v4.app.Fragment
import lxtx.im.design.ui.activity.MainActivity
import org.aspectj.lang.JoinPoint
import vector.ext.ViewInflater

/**
 * The last step of a login: opens the home screen, then closes the login screen.
 */
class LoginFlow(private val fragment: Fragment) {

    fun start() {
        // Each step goes through a static companion function with a null join point. Home opens
        // before the login activity finishes, and with no activity attached both steps do nothing.
        startFirstCall(this, null)
        startSecondCall(this, null)
    }

    private fun openMain() {
        val activity = fragment.activity ?: return
        ViewInflater.startActivity(activity, MainActivity::class)
    }

    private fun closeLogin() {
        fragment.activity?.finish()
    }

    companion object {
        @JvmStatic
        fun startFirstCall(flow: LoginFlow, joinPoint: JoinPoint?) = flow.openMain()

        @JvmStatic
        fun startSecondCall(flow: LoginFlow, joinPoint: JoinPoint?) = flow.closeLogin()
    }
}
