package lxtx.im

/**
 * Relative prefixes ending in a slash; module paths below extend BASE_URL, so they stay on v1.
 */
object URL {

    //api/v1 的访问路径
    const val BASE_URL = "api/v1/"

    //api/v2 的访问路径
    const val BASE_URL_V2 = "api/v2/"

    //api/v3 的访问路径
    const val BASE_URL_V3 = "api/v3/"

    //文章模块的访问路径
    const val BASE_FRIEND_URL = URL.BASE_URL + "article/"

    //钱包模块的访问路径
    const val BASE_WALLET_URL = URL.BASE_URL + "wallet/"

    //余额宝的访问路径
    const val BASE_BALANCE_URL = URL.BASE_URL + "yeb/"

}
