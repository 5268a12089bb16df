/*
 * Loads the record's avatar URL as a circular image through BaseImageBinding, whose loadImage does
 * the work.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList

/**
 * 头像绑定
 */
class GroupAvatarBinding : BaseImageBinding(), GroupBindingInterface {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        loadImage(record.avatar)
    }
}
