/*
 * Feeds a list view model from ServiceDetailRepo: loadData passes a ServiceDetail to the repo,
 * whose live data pushes ServiceContent items into the list.
 */
package lxtx.im.design.viewModel

import app.live.observe
import lxtx.im.design.repo.ServiceDetailRepo
import lxtx.im.design.ui.adapter.ServiceDetailAdapter
import lxtx.im.model.ServiceContent
import lxtx.im.model.ServiceDetail

import lib.chat.ui.viewModel.BaseListViewModel

class ServiceDetailViewModel : BaseListViewModel<ServiceContent,ServiceDetailAdapter>() {

    val repo = ServiceDetailRepo()

    init {
        // Registered at construction, so each repo emission updates the list through dataChange
        // before onDataLoaded is signalled.
        repo.live().observe {
            dataChange(it)
            onDataLoaded()
        }
    }

    /**
     * 初始化数据
     */
    fun loadData(detail:ServiceDetail?){
        // A null detail leaves the repo and the list unchanged.
        if (detail == null)
            return
        repo.initData(detail)
    }
}
