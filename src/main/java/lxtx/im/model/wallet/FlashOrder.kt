/*
 * Holds one flash order. It starts at status 1 (in progress), with empty coins, rates and times.
 * For example, a rate of 2 means one payCoin buys two gotCoin.
 */
package lxtx.im.model.wallet

/**
 * A flash exchange order of payCoin into gotCoin. status: 1 in progress, 2 done, any other value
 * failed. rate is the reference price when it was placed, realRate the price it closed at, both
 * in gotCoin per payCoin.
 */
class FlashOrder {
    var orderId = ""
    var status = 1
    var payCoin = ""
    var gotCoin = ""
    var rate = ""
    var realRate = ""
    /** When it was placed. */
    var createTime = ""
    /** When it closed. */
    var updateTime = ""
}
