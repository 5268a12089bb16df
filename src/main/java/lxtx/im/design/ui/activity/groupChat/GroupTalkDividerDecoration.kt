/*
 * Invoking this object with a HorizontalDivider sets its offset and background color, running the
 * lambda that implements the function type.
 */
package lxtx.im.design.ui.activity.groupChat

import lxtx.im.app.R
import lib.chat.view.HorizontalDivider
import vector.fit.DensityConverter
import vector.util.Res

// 选择群聊成员列表的分割线样式
internal object GroupTalkDividerDecoration :
    (HorizontalDivider) -> Unit by({
        it.setOffset(DensityConverter.dp(0.5F))
        it.setBackgroundColor(Res.getColor(R.color.color_251d3e))
    })
