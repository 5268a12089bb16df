/*
 * Adds one button, labelled with the photos_i_know string, to the dialog it is given.
 */
package lxtx.im.design.ui.frag

import lxtx.im.design.ui.dialog.CommonDialog as DialogBuilder
import lxtx.im.app.R

class KnowDialogConfigurer : (DialogBuilder) -> Unit {
    override fun invoke(dialog: DialogBuilder) {
        dialog.addButton(R.string.photos_i_know)
    }
}
