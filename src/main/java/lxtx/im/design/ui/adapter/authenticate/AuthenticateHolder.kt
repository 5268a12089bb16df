/*
 * Builds all six part holders from one row view at construction. SelectHolder comes from the
 * setting package; the others are resolved from this package without an import.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import lxtx.im.design.ui.adapter.setting.SelectHolder
import vector.adapter.ListViewHolderEx

/**
 * Row of the identity check form. Each row type has its own part holder over the same row view;
 * the adapter uses the one of the row's type, whose views the row's layout holds.
 */
class AuthenticateHolder(v: View) : ListViewHolderEx(v) {

    val dividerHolder = DividerHolder(v)
    val inputHolder = InputHolder(v)
    val textHolder = TextHolder(v)
    val imageHolder = ImageHolder(v)
    val buttonHolder = ButtonHolder(v)
    val selectHolder = SelectHolder(v)
}
