package lxtx.im.model.exchange

import exchange.export.model.ExchangeOrder

class ExchangePayInfo {
    /**
     * Three separate code ranges: 0 to 10 for layoutType, 100 to 103 for payMethod, 200 to 201 for
     * operationType. operationType and payMethod start at 0, which matches none of their own
     * codes.
     */
    companion object {
        //普通文字
        const val NORMAL = 0

        //图片
        const val IMG = 1

        //复制提示语
        const val COPY = 2

        //复制提示语和PAY标志
        const val PAY = 3

        //复制提示语和PAID标志
        const val PAID = 4

        //去掉操作语句，带已付款标识
        const val DISMISS_PAID = 5

        //支付宝转账 + + +
        const val CASH = 6

        //支付宝转账 ---
        const val DISMISS_NAVIGATION = 7

        //转账复制 + + +
        const val COPY_AND_PAY = 8

        //转账复制，付款未更新状态
        const val COPY_AND_FRIEND = 9

        //微信转账
        const val COPY_HUI_WANG = 10

        //看二维码
        const val OPERATION_LOOK = 201

        //复制
        const val OPERATION_COPY = 200

        //秘密交易
        const val SECRET_PAY = 100

        //paypal
        const val PAYPAL_PAY = 101

        //现金
        const val CASH_PAY = 102

        //银行
        const val BANK_PAY = 103
    }

    //用于记录layoutId
    var layoutType: Int = NORMAL
    //操作类型 复制，看我的等
    var operationType: Int = 0
    //付款类型 pagpal 现金等
    var payMethod: Int = 0
    //操作内容
    var contentDes: String = ""
    //操作内容
    var content: String = ""
    //操作名称
    var operationDes: String = ""
    //订单信息
    var exchangeOrder: ExchangeOrder? = null
}
