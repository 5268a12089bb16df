/*
 * Shows one blackjack red-packet claim in a transparent details header. The fragment receives a
 * GameReceiveDetail as a creator argument. setViews copies the banker name into the title, fills
 * in the player's amount with coin, the player's point total and the banker's circular avatar,
 * then shows or hides a bust badge based on the point total. When no detail was passed, every view
 * keeps its layout default.
 */
package lxtx.im.design.ui.frag.game.blackjack

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lxtx.im.app.R
import lxtx.im.model.game.GameReceiveDetail
import vector.design.ui.frag.SimpleFragEx
import vector.ext.bind.bind
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res

@Creator
class BlackJackCollectionDetailsFrag : SimpleFragEx() {

    @Arg
    var receiveDetail: GameReceiveDetail? = null
    override val layoutId: Int
        get() = R.layout.layout_game_head_black_jack_details


    private val ivAvatar by bind<NImageView>(R.id.game_black_jack_iv_avatar)
    private val tvName by bind<TextView>(R.id.game_black_jack_tv_bank)
    private val tvCoinNumber by bind<TextView>(R.id.game_black_jack_tv_coin_number)
    private val tvPoints by bind<TextView>(R.id.game_black_jack_tv_points)
    private val ivGameBlackJackExceedTwentyOne by bind<ImageView>(R.id.game_black_jack_iv_exceed_twenty_one)


    override fun setViews() {
        setBackgroundColor2(Color.TRANSPARENT)
        receiveDetail?.run {
            tvName.text = String.format(Res.getString2(R.string.game_whose_black_jack_red_packet), bankerName)
            tvCoinNumber.text = "${playerAmount} ${coin}"
            // The point total is stored as a string, and the localized point suffix is appended
            // directly, so 18 shows as "18" followed by that suffix.
            tvPoints.text = "${playerSum}${Res.getString2(R.string.point)}"
            ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait)
                    .shaper(CircleShaper())
                    .load(bankerAvatar)
                    .into()
            // Mark the hand as bust when the points go over 21
            if (playerSum.isNotEmpty() && playerSum.toInt() > 21) {
                // An empty playerSum skips the parse and falls through to the hide branch, so for
                // "22" the badge shows and for "21" it stays hidden.
                ViewUtils.show(ivGameBlackJackExceedTwentyOne)
            } else {
                ViewUtils.hide(ivGameBlackJackExceedTwentyOne)
            }
        }
    }


}
