package lxtx.im.design.ui.activity.games.cow

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.games.BaseStartGameActivity

/** Starts a cow (niuniu) game in a group: the staked form of BaseStartGameActivity. */
@Creator
class StartGameActivity : BaseStartGameActivity()
