/*
 * Holds the icon and name views of a link cell, each found by id when first read.
 * FavoriteSdkLinkAdapter fills them in.
 */
package lxtx.im.design.ui.adapter.sdk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class SdkLinkVH(v: View) : ListViewHolderEx(v) {
    val ivIcon: ImageView by bindView(R.id.sdk_link_iv_icon)
    val tvName: TextView by bindView(R.id.sdk_link_tv_name)
}
