/*
 * Binds authentication result rows into a list: getItemViewType turns each item's ResultType into
 * its ordinal, getLayoutId maps that ordinal back to one of four row layouts, and refreshView
 * fills the row. Info rows get a name and content. State rows get a colored status text, an icon
 * and an optional cancel area whose clicks go through bindItemClick. Divider and hint rows are
 * inflated but not filled.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.graphics.Color
import lxtx.im.app.R
import lxtx.im.model.setting.AuthenticateInfo
import lxtx.im.model.setting.AuthenticateResult
import lxtx.im.model.setting.AuthenticateState
import lxtx.im.model.setting.ResultType
import vector.adapter.MultiAdapterEx
import vector.ext.ui.gone
import vector.ext.ui.visible
import vector.util.Res

class AuthenticateResultAdapter : MultiAdapterEx<AuthenticateResult, AuthenticateResultHolder>() {
    override fun refreshView(position: Int, holder: AuthenticateResultHolder, index: Int) {
        // A missing item, or a type whose item is not the expected class, returns early and leaves
        // the recycled row's views unchanged.
        val ar = getItem(position) ?: return
        when (ar.type) {
            ResultType.INFO -> {
                val ai = ar as? AuthenticateInfo ?: return
                holder.infoHolder.apply {
                    tvName.text = ai.name
                    tvContent.text = ai.content
                }
            }
            ResultType.STATE -> {
                val res = ar as? AuthenticateState ?: return
                holder.stateHolder.apply {
                    // This color is the default, and only status 3 replaces it, so status 4 and
                    // any unknown status share it.
                    var colorId = R.color.text_f77473
                    var textId: Int
                    var iconId: Int
                    var showCancel = true

                    //2 等待审核 3 通过 4 拒绝
                    when (res.status) {
                        2 -> {
                            textId = R.string.authenticate_state_wait
                            iconId = R.drawable.authenticate_ic_wait
                            showCancel = false
                        }
                        3 -> {
                            textId = R.string.authenticate_state_pass
                            colorId = R.color.text_44c06e
                            iconId = R.drawable.authenticate_ic_pass
                            showCancel = false
                        }
                        4 -> {
                            textId = R.string.authenticate_state_refused
                            iconId = R.drawable.authenticate_ic_refused
                        }
                        else -> {
                            textId = R.string.authenticate_state_no
                            iconId = R.drawable.authenticate_ic_not
                        }
                    }
                    tvState.setTextColor(Res.color(colorId))
                    tvState.text = Res.string(textId)
                    ivState.setImageResource(iconId)
                    // Both branches set visibility, enabled state and background, so a recycled
                    // row does not keep the previous row's cancel look; for example, a row moving
                    // from status 4 to 3 hides cancel and turns white.
                    if (showCancel) {
                        tvCancel.visible()
                        layoutCancel.isEnabled = true
                        bindItemClick(position, layoutCancel)
                        layoutCancel.setBackgroundResource(R.drawable.item_selector)
                    } else {
                        tvCancel.gone()
                        layoutCancel.isEnabled = false
                        layoutCancel.setBackgroundColor(Color.WHITE)
                    }

                }
            }
            else -> {

            }
        }

    }

    override fun getLayoutId(type: Int): Int {
        // The view type must be a valid ResultType ordinal, as produced by getItemViewType, and
        // any other value makes the array lookup throw.
        when (ResultType.values()[type]) {
            ResultType.STATE -> {
                return R.layout.layout_item_authenticate_result_state
            }
            ResultType.INFO -> {
                return R.layout.layout_item_authenticate_result_info
            }
            ResultType.DIVIDER -> {
                return R.layout.layout_item_authenticate_result_divider
            }
            ResultType.HINT -> {
                return R.layout.layout_item_authenticate_result_hint
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item yields view type 0, the first ResultType constant.
        return getItem(position)?.type?.ordinal ?: 0
    }
}
