/*
 * Plain serializable point; amount and rate stay text as sent, and date defaults to zero.
 */
package lxtx.im.model

import java.io.Serializable

/** One day's point of a YuEBao chart: the day (milliseconds), the amount earned and the rate. */
class LineChartData : Serializable {
    var date: Long = 0
    var amount = ""
    var rate = ""
}
