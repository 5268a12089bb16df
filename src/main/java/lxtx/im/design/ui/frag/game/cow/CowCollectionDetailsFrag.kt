/*
 * Shows one cow-game red-packet claim in a transparent details header. setViews builds its content
 * from the GameReceiveDetail creator argument: the banker name formatted into the title resource,
 * the player's amount with coin, the remarks as a tag and the banker's circular avatar. Subclasses
 * can change only the title, through the open titleRes, and when no detail was passed nothing is
 * written.
 */
package lxtx.im.design.ui.frag.game.cow

import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lxtx.im.app.R
import lxtx.im.model.game.GameReceiveDetail
import vector.design.ui.frag.SimpleFragEx
import vector.ext.bind.bind
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res

@Creator
open class CowCollectionDetailsFrag : SimpleFragEx() {

    @Arg
    var receiveDetail: GameReceiveDetail? = null


    override val layoutId: Int
        get() = R.layout.layout_game_head_cow_games_details

    /** The "whose red packet" title; the minesweeper page shows the same details under its own. */
    protected open val titleRes: Int = R.string.game_whose_cow_red_packet

    private val ivHead by bind<NImageView>(R.id.game_iv_head)
    private val tvName by bind<TextView>(R.id.tv_name)
    private val tvCoinNumber by bind<TextView>(R.id.game_tv_coin_number)
    private val tvTag by bind<TextView>(R.id.game_tv_tag)
    override fun setViews() {
        setBackgroundColor2(Color.TRANSPARENT)
        receiveDetail?.run {
            tvName.text = String.format(Res.getString2(titleRes), bankerName)
            // Amount and coin are joined with no space between them, so an amount of 5 is followed
            // directly by the coin text, unlike the blackjack page, which inserts a space.
            tvCoinNumber.text = "${playerAmount}${coin}"
            tvTag.text = remarks
            ivHead.placeholder(R.drawable.ic_default_user_head_portrait)
                    .shaper(CircleShaper())
                    .load(bankerAvatar)
                    .into()
        }
    }
}
