/*
 * Handles search text: empty input clears results and resets the list before searching with an
 * empty keyword, while other input is searched directly.
 */
package lxtx.im.design.ui.activity.groupChat

import lxtx.im.design.viewModel.groupChat.RemainMemberVM

internal class SearchTextListener(private val viewModel: RemainMemberVM) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.isEmpty()) {
            viewModel.clearSearchResult()
            viewModel.resetList()
            viewModel.search("", !viewModel.hasMore)
        } else {
            viewModel.search(text, !viewModel.hasMore)
        }
    }
}
