/*
 * A pager page that loads the card picture at url into its image view with Glide once its views
 * are set.
 */
package bankcard.impl.design.ui.frag.applystep

import android.widget.ImageView
import bankcard.impl.R
import com.bumptech.glide.Glide
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.frag.BaseFrag
import lib.chat.ui.viewModel.BaseViewModel
import vector.ext.bind.bind

/**
 * One page of the card type pager: the picture of a card that can be applied for.
 */
@Creator
class HeaderCardInfoFrag : BaseFrag<BaseViewModel>() {

    /**
     * Required creator argument; the empty default only holds until it is set.
     */
    @Arg
    var url = ""

    private val ivCard by bind<ImageView>(R.id.bank_card_header_iv_card)

    override val layoutId: Int
        get() = R.layout.bank_card_frag_header_card_info

    override fun setViews() {
        // An empty url leaves the placeholder of the layout.
        if (url.isNotEmpty()) {
            Glide.with(this).load(url).into(ivCard)
        }
    }
}
