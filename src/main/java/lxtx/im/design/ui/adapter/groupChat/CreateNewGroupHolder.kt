/*
 * Holds the portrait image and name text of one new-group row, both delegated to bindView with the
 * row's view ids.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class CreateNewGroupHolder(v: View) : ListViewHolderEx(v) {

    val ivPortrait: NImageView by bindView(R.id.item_contacts_iv_portrait)
    val ivName: TextView by bindView(R.id.item_contacts_tv_name)

}
