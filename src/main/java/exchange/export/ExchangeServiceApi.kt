/*
 * Gathers route path strings for exchange screens, the exchange service and a publish-location
 * page, plus argument key names, as compile-time constants.
 */
package exchange.export

/**
 * Paths begin with a slash while the two argument keys do not, and the publish-location path sits
 * outside the /exchange prefix.
 */
object ExchangeServiceApi {

    /*兑换中心主页*/
    const val EXCHANGE_HOME_ACTIVITY = "/exchange/home"

    /*交易管理*/
    const val EXCHANGE_TRANSACTION_MANAGEMENT_ACTIVITY = "/exchange/transaction/management"

    /*商家管理*/
    const val EXCHANGE_MERCHANT_MANAGEMENT_ACTIVITY = "/exchange/merchant/management"

    /*订单详情*/
    const val EXCHANGE_ORDER_DETAIL_ACTIVITY = "/exchange/order/detail"

    /*充值记录*/
    const val EXCHANGE_DEPOSIT_ACTIVITY = "/exchange/deposit"

    /*ExchangeService*/
    const val EXCHANGE_SERVICE = "/exchange/service"

    /*商家地图*/
    const val EXCHANGE_MERCHANT_MAP = "/exchange/merchant/map"

    /*商家地图兑换信息参数*/
    const val EXCHANGE_MERCHANT_MAP_EXCHANGE_INFO  : String = "exchangeInfo"

    /*发布地址页面*/
    const val EXCHANGE_PUBLISH_LOCATION_ACTIVITY  : String = "/publish/location"

    /*地址类型参数*/
    const val EXCHANGE_LOCATION_TYPE  : String = "locationType"
}
