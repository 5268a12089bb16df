/*
 * Gives one list row lazily built info and state holders over the same view.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import vector.adapter.ListViewHolderEx

class AuthenticateResultHolder(v: View) : ListViewHolderEx(v) {
    val infoHolder by lazy { InfoHolder(v) }

    val stateHolder by lazy { StateHolder(v) }

}
