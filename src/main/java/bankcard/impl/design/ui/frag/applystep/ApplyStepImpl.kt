/*
 * No-op ApplyStepPlugin: each method ignores its arguments and does nothing.
 */
package bankcard.impl.design.ui.frag.applystep

import bankcard.impl.model.ApplyStepInfo

class ApplyStepImpl : ApplyStepPlugin {
    override fun back() {
    }

    override fun info(info: ApplyStepInfo) {
    }

    override fun next(block: () -> Unit) {
    }
}
