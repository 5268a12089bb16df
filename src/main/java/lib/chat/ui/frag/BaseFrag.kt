/*
 * Base fragment type that requires its view model parameter to extend BaseViewModel and passes it
 * on to FragEx.
 */
package lib.chat.ui.frag

import lib.chat.ui.viewModel.BaseViewModel
import vector.design.ui.frag.FragEx

abstract class BaseFrag<VM : BaseViewModel>: FragEx<VM>() {
}
