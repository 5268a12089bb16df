package lib.chat.ui.frag

import vector.design.ui.frag.SimpleFragEx

/**
 * Chat fragment without a view model.
 */
abstract class BaseSimpleFrag : SimpleFragEx()
