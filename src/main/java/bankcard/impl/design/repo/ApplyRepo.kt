/*
 * Loads the state of a card application by combining two network requests: the list of cards that
 * can be applied for and the current step info. Observable.zip waits for one result from each
 * request, then merges them into a single ApplyStepNetInfo, which is published through
 * liveApplyInfo.
 */
package bankcard.impl.design.repo

import bankcard.impl.model.ApplyCardInfo
import bankcard.impl.model.ApplyStepNetInfo
import bankcard.impl.locator.NET_BACK_CARD
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import lib.chat.model.mapList
import app.live.ActionLive
import app.live.Live
import app.net.toLive

/**
 * desc: 开启申请流程
 */
class ApplyRepo {
    val liveApplyInfo = Live<ApplyStepNetInfo>()

    fun applyInfo(): ActionLive<ApplyStepNetInfo> {
        val action = Observable.zip(NET_BACK_CARD.applyCards().mapList(),
                NET_BACK_CARD.applyStepInfo(),
                BiFunction<List<ApplyCardInfo>, ApplyStepNetInfo, ApplyStepNetInfo> { cardInfo, stepInfo ->
                    // 选中与步骤信息中 userCardId 相同的卡
                    for (card in cardInfo) {
                        // Only the first card whose userCardId matches is taken. If none matches,
                        // stepInfo.cardInfo keeps whatever value it already had.
                        if (stepInfo.userCardId == card.userCardId) {
                            stepInfo.cardInfo = card
                            break
                        }
                    }
                    // The full list is attached whether or not a card matched, so an empty
                    // response gives an empty cardInfoList.
                    stepInfo.cardInfoList = cardInfo
                    return@BiFunction stepInfo
                })

        return liveApplyInfo.execute(action.toLive())
    }
}
