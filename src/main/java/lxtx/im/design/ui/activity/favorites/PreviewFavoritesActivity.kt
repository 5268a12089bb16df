/*
 * Shows one saved favorite on a list screen. The favorite is passed in as an argument. setViews
 * first adds a thin grey divider as the list header and then hands the favorite to the view model,
 * which fills the list. The nav bar's share icon turns the favorite's message into a forward
 * message and opens the forward screen with it.
 */
package lxtx.im.design.ui.activity.favorites

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.util.ActivityUtils
import lib.chat.ui.NavBarStyler

import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ForwardActivityCreator
import lxtx.im.design.viewModel.favorites.PreviewFavoritesViewModel
import lxtx.im.model.Favorites
import lxtx.im.util.ForwardMessageConverter

import vector.util.ResHelper
import vector.util.StatusBarUtil
import vector.util.layout.LayoutParamsHelper

import common.dimen.DimenHelper

import vector.design.ui.activity.ListActivityEx

/**
 * 预览收藏的动态
 */
@Creator
class PreviewFavoritesActivity : ListActivityEx<PreviewFavoritesViewModel>() {

    // 收藏信息
    @Arg
    var favorites :Favorites?= null

    override fun initNavBar() {
        ActivityUtils.prepareNavBar(this)
        NavBarStyler.setTitle(navBar(),R.string.friend_circle_detail)
        navBar().right.addIcon(R.drawable.favorties_ic_share){
            // Sharing does nothing when either the favorite or its message is null.
            favorites?.let { it.message?.let {message->
                ForwardActivityCreator.create(1).forwardMessages(mutableListOf(ForwardMessageConverter.toForwardMessage(message))).start(this)
            }  }

        }
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        super.setViews()
        // The divider is wrapped in a LinearLayout so it can use linear layout params: full width
        // (-1) and a height of DimenHelper.toPx(10).
        val divLayout = LinearLayout(this)
        val div = View(divLayout.context)
        div.setBackgroundColor(ResHelper.getColor(R.color.color_eff0f1))
        val lp = LayoutParamsHelper.linear(-1,DimenHelper.toPx(10))
        divLayout.addView(div,lp)
        addHeaderView(divLayout)
        // Binding runs after the header is added. A null favorite leaves the list unbound.
        favorites?.let { viewModel().bindFavorites(it) }
    }

}
