/*
 * Holds the system notices in a Live. Each initData call reads them from the database, passes them
 * through ServiceNoticeUtil.transformNotices and replaces the value.
 */
package lxtx.im.design.repo

import app.live.Live
import app.im.db.Db
import lxtx.im.model.SystemNotice
import app.im.util.ServiceNoticeUtil

class SystemNoticeRepo {
    val liveNotice: Live<List<SystemNotice>> = Live<List<SystemNotice>>()

    fun initData() {
        val list = Db.query(SystemNoticeListQuery)
        liveNotice.value = ServiceNoticeUtil.transformNotices(list)
    }
}
