/*
 * Contract for an application step: take info, register a next callback, handle back.
 */
package bankcard.impl.design.ui.frag.applystep

import bankcard.impl.model.ApplyStepInfo

interface ApplyStepPlugin {

    fun info(info: ApplyStepInfo)

    fun next(block: () -> Unit)

    fun back()
}
