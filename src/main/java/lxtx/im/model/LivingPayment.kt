package lxtx.im.model

/**
 * 生活缴费
 */
class LivingPayment {
    /**
     * Category codes run from 0 to 13 with no gaps, so a new one takes 14. relatedId defaults to
     * 0, the same value as CHARGE_RECHARGE.
     */
    companion object {
        //话费充值
        const val CHARGE_RECHARGE = 0

        //网络与电视
        const val NET_AND_TV = 1

        //娱乐
        const val ENTERTAINMENT = 2

        //旅游
        const val TRAVEL = 3

        //生活缴费
        const val LIVING_PAYMENT = 4

        //转账
        const val MONEY_TRANSFER = 5

        //公共服务
        const val PUBLIC_SERVICE = 6

        //金融
        const val FINANCIAL = 7

        //保险
        const val INSURANCE = 8

        //会员费
        const val MEMBERSHIP_FEE = 9

        //捐款
        const val DONATION = 10

        //房地产
        const val REAL_ESTATE = 11

        //教育
        const val EDUCATION = 12

        //购物
        const val SHOP = 13
    }

    //标题
    var title: String = ""

    //图标
    var drawableId: Int = 0

    //关联ID
    var relatedId: Int = 0
}
