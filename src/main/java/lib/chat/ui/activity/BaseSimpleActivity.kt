package lib.chat.ui.activity

import vector.design.ui.activity.SimpleActivityEx

/**
 * Chat screen without a view model.
 */
abstract class BaseSimpleActivity : SimpleActivityEx()
