/*
 * Checks permissions with ContextCompat and adds a RequestFragment to the host for any that are
 * missing; that fragment asks for them, reports through its listener and removes itself.
 * checkAndRequest returns true only when all permissions are already held. Otherwise it returns
 * false and the outcome arrives through the callback, except when no context is found, in which
 * case nothing is called back.
 */
package com.quatara.requester.appops

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.widget.Toast
import com.quatara.PermissionCallback
import com.quatara.requester.IQuataRaRequester

/**
 * Requests runtime permissions through a headless fragment added to the host, so the host need
 * not forward onRequestPermissionsResult. A refusal shows [message] as a toast.
 */
open class DefaultRequester : IQuataRaRequester {

    /**
     * Settings.canDrawOverlays exists from API 23, and older versions are reported as allowed; the
     * method is open so subclasses can answer differently.
     */
    open fun hasAlertWindowPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) Settings.canDrawOverlays(context) else true
    }

    override fun checkAndRequest(host: Any, permissions: Array<String>, message: String, callback: PermissionCallback?): Boolean {
        // A host that is neither a Fragment nor a Context, or a fragment with no context, stops
        // here with false and no callback.
        val context = contextOf(host) ?: return false
        val denied = deniedOf(context, permissions)
        // An empty permissions array leaves nothing denied, so it counts as granted.
        if (denied.isEmpty()) {
            callback?.onResult(true)
            return true
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A host's fragments are added on the main thread; a request from another thread waits for it.
            Handler(Looper.getMainLooper()).post { checkAndRequest(host, permissions, message, callback) }
            // The retry starts over on the main thread: the permissions are checked again there,
            // and the callback comes later.
            return false
        }
        val fm = fragmentManagerOf(host)
        // Committing after the host has saved its state would throw, so such a request is answered
        // false at once.
        if (fm == null || fm.isStateSaved) {
            callback?.onResult(false)
            return false
        }
        val fragment = RequestFragment()
        // Only the missing permissions are asked for; e.g. with CAMERA held, asking for CAMERA and
        // RECORD_AUDIO asks only for RECORD_AUDIO.
        fragment.permissions = denied.toTypedArray()
        fragment.listener = { granted ->
            if (!granted && message.isNotEmpty()) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            callback?.onResult(granted)
        }
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
        return false
    }

    override fun checkAndRequest(host: Any, permissions: Array<String>, messageResId: Int, callback: PermissionCallback?): Boolean {
        val context = contextOf(host) ?: return false
        return checkAndRequest(host, permissions, context.getString(messageResId), callback)
    }

    override fun check(host: Any, permissions: Array<String>): Boolean {
        val context = contextOf(host) ?: return false
        return deniedOf(context, permissions).isEmpty()
    }

    private fun deniedOf(context: Context, permissions: Array<String>): List<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

    private fun contextOf(host: Any): Context? = when (host) {
        is Fragment -> host.context
        is Context -> host
        else -> null
    }

    /**
     * A plain Context host gets a context but no manager here, so its callback receives false.
     */
    private fun fragmentManagerOf(host: Any): FragmentManager? = when (host) {
        is Fragment -> if (host.isAdded) host.childFragmentManager else null
        is FragmentActivity -> host.supportFragmentManager
        else -> null
    }

    /**
     * Its fields are set before it is added and are not kept in a Bundle, so a recreated instance
     * comes back with a null listener.
     */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var listener: ((Boolean) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (listener == null) {
                // Recreated after a process restart: the caller is gone.
                remove()
                return
            }
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result counts as refused, and a single denied permission refuses the whole
            // request.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            listener?.invoke(granted)
            // Cleared before removal, so a repeated result finds no listener.
            listener = null
            remove()
        }

        private fun remove() {
            // State loss is allowed because the result may arrive after the host has saved its
            // state; once detached, fragmentManager is null and nothing is done.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "quatara_permission"
        private const val REQUEST_CODE = 0x5A
    }
}
