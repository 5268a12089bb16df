/*
 * Function object that hands the exchange order to Dao.insert when invoked.
 */
package lxtx.im.design.viewModel

import app.im.db.Dao
import exchange.export.model.ExchangeOrder

class ExchangeOrderInsert(private val order: ExchangeOrder) : (Dao) -> Unit {
    override fun invoke(it: Dao) {
        it.insert(order)
    }
}
