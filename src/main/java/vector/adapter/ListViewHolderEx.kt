package vector.adapter

import android.view.View

/**
 * Holder type that MultiAdapterEx creates from the layout of an item type.
 */
open class ListViewHolderEx(v: View) : ViewHolderEx(v)
