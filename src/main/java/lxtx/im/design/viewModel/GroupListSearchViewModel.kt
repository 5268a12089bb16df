/*
 * Loads the current user's groups once from the database, delivers them on the main thread and
 * hands them to SearchViewModel, which filters them by group name through match.
 */
package lxtx.im.design.viewModel

import app.im.db.Db
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import lxtx.im.design.ui.adapter.GroupListSearchAdapter
import lxtx.im.design.viewModel.search.SearchViewModel
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel

/**
 * Searches the user's groups kept in the local database by name.
 */
class GroupListSearchViewModel : SearchViewModel<GroupInfoModel, GroupListSearchAdapter>() {

    private var groups: Disposable? = null

    /**
     * Database errors, or a stream that ends before emitting, are swallowed by the empty error
     * handler, so no data is set.
     */
    override fun setData() {
        // The first list the database gives is kept; later changes need a new page.
        groups = Db.withDao { groupList(User.get().account) }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setData(it) }, {})
    }

    override fun onCleared() {
        super.onCleared()
        groups?.dispose()
    }

    override fun match(sequence: CharSequence, item: GroupInfoModel): Boolean = item.name.contains(sequence)
}
