package lxtx.im.design.ui.activity.games.blackJack

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.games.BaseStartGameActivity

/** Starts a blackjack game in a group: the staked form of BaseStartGameActivity. */
@Creator
class StartGameActivity : BaseStartGameActivity()
