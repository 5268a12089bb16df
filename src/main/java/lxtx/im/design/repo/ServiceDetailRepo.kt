/*
 * live() always returns the same Live, and each initData call replaces its rows, so observers keep
 * working from one detail to the next.
 */
package lxtx.im.design.repo

import app.live.Live
import lxtx.im.model.ServiceContent
import lxtx.im.model.ServiceDetail

/**
 * Rows of a service notification's detail screen; they come with the notification itself, so
 * nothing is fetched.
 */
class ServiceDetailRepo {

    private val liveContents = Live<List<ServiceContent>>()

    fun live(): Live<List<ServiceContent>> = liveContents

    /** Publishes the rows the detail carries. */
    fun initData(detail: ServiceDetail) {
        liveContents.value = detail.getData()
    }
}
