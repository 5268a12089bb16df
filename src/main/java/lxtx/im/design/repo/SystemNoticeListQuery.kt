/*
 * A stateless query object that Db.query runs against a Dao to read the stored system notices.
 */
package lxtx.im.design.repo

import app.im.db.Dao
import lxtx.im.model.SystemNotice

internal object SystemNoticeListQuery : Function1<Dao, List<SystemNotice>> {

    override fun invoke(dao: Dao): List<SystemNotice> {
        return dao.querySystemNotices()
    }
}
