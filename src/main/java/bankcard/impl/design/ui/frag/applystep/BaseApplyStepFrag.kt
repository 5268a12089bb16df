/*
 * Base list fragment for card-application steps that ties the ApplyStepPlugin calls to its view
 * model. info posts to liveInfo, whose observer copies each value into viewModel.info, and each
 * emission of viewModel.liveResult runs the block stored by next. back hands the current
 * viewModel.info, if there is one, to onInfoChanged, and logs any exception instead of rethrowing
 * it.
 */
package bankcard.impl.design.ui.frag.applystep

import android.support.annotation.CallSuper
import bankcard.impl.design.viewModel.ApplyStepViewModel
import bankcard.impl.model.ApplyStepInfo
import bankcard.impl.model.applystep.IApply
import lib.chat.ui.frag.BaseListFrag
import app.live.Live
import app.build.Logger

/**
 * 基础办卡流程Fragment
 */
abstract class BaseApplyStepFrag<VM : ApplyStepViewModel> : BaseListFrag<VM>(), ApplyStepPlugin {

    private var next: (() -> Unit)? = null
    private val defaultPlugin = ApplyStepImpl()

    protected val liveInfo = Live<ApplyStepInfo>()

    @CallSuper
    override fun initData() {
        liveInfo.observe(this) {
            viewModel.info = it
        }

        viewModel.liveResult.observe(this) {
            nativeNext()
        }
    }

    final override fun info(info: ApplyStepInfo) {
        liveInfo.postValue(info)
    }

    /**
     * Only the latest block is kept, and until one is set nativeNext does nothing.
     */
    final override fun next(block: () -> Unit) {
        this.next = block
    }

    final override fun back() {
        try {
            viewModel.info?.let { viewModel.onInfoChanged(it) }
        } catch (e: Exception) {
            Logger.error(e)
        }

    }

    protected open fun nativeNext() {
        next?.invoke()
    }

    fun getRelatedItem(relatedId: Any): IApply? {
        return viewModel.getRelatedItem(relatedId)
    }

}
