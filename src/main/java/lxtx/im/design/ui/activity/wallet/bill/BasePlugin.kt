package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import chat.im.view.ViewPlugin
import lxtx.im.model.wallet.TransactionDetails

/**
 * 账单详情插件
 */
abstract class BasePlugin(context: Context) : ViewPlugin<TransactionDetails>(context)
