/*
 * Stores value as the distance for the view model's chat id through the Dao.
 */
package lxtx.im.design.viewModel

import app.im.db.Dao

class DistanceUpdate(private val value: String, private val model: ExChangesChatViewModel, private val amount: Double?) : (Dao) -> Unit {
    override fun invoke(dao: Dao) {
        dao.updateDistance(model.getChatId(), value)
    }
}
