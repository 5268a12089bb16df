/*
 * Invoking this object with a LinearLayoutDecoration sets its horizontal margin and color, and
 * turns on drawing both header and footer.
 */
package lxtx.im.design.ui.activity.groupChat

import lxtx.im.app.R
import lib.chat.ui.view.LinearLayoutDecoration
import vector.fit.DensityConverter
import vector.util.Res

// 选择群聊成员列表的线性布局装饰样式
internal object GroupTalkLinearDecoration :
    (LinearLayoutDecoration) -> Unit by({
        it.setMarginHorizontal(DensityConverter.dp(10))
        it.setColor(Res.getColor(R.color.color_1c162e))
        it.setDrawHeader(true)
        it.setDrawFooter(true)
    })
