/*
 * Subscribes to two database queries, the chat list and the comment notices, and maps them to a
 * badge flag and a count. These subscriptions live in one CompositeDisposable that is cleared with
 * the view model. The IM login state goes through a Live and a flag in the companion object, so
 * every instance shares one observer and one liveNIM.
 */
package lxtx.im.design.viewModel

import app.im.db.Db
import app.live.Live
import io.reactivex.disposables.CompositeDisposable
import lib.chat.ui.viewModel.BaseViewModel
import lib.yx.LoginStateMonitor
import lib.yx.model.LoginState
import vector.AppGlobals
import vector.ext.toViewLive

/**
 * Home screen: feeds the tab badges from the database and relays the IM login state.
 */
class MainViewModel : BaseViewModel() {

    /**
     * True while a conversation that is not muted has unread messages; MainActivity shows the chat
     * tab's badge for it.
     */
    val loginSuccess = Live<Boolean>()

    /**
     * Number of friend-circle comment and like notices not yet seen; 0 hides the Discover badge.
     */
    val liveChatBadge = Live<Int>()

    /**
     * Every change of the IM login state, once observeOtherClients has been called.
     */
    val liveNIM: Live<LoginState>
        get() = loginStates

    private val disposables = CompositeDisposable()

    /**
     * Starts following the chat list and the comment notices; the tab views must exist by then.
     */
    fun setObserve() {
        // A conversation counts only when it has unread messages and neither bother nor mute is
        // set; one such conversation is enough. Each call adds two more subscriptions, and all of
        // them are cleared together in onCleared.
        Db.query { it.queryChatList() }.toViewLive().subscribe({ list ->
            loginSuccess.value = list.any { it.unreadNum > 0 && !it.bother && !it.mute }
        }, {}).let { disposables.add(it) }

        Db.query { it.commentMessages() }.toViewLive().subscribe({ list ->
            liveChatBadge.value = list.size
        }, {}).let { disposables.add(it) }
    }

    /**
     * Relays the IM login state (including being kicked by another client) to liveNIM. The IM
     * observer lives as long as the app, so it is registered only once per process.
     */
    fun observeOtherClients() {
        // The flag is in the companion object, so a recreated view model does not register a
        // second observer.
        if (monitoring) return
        monitoring = true
        // postValue lets the monitor's callback deliver from any thread.
        LoginStateMonitor.observe(AppGlobals.getAppContext()) { loginStates.postValue(it) }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        private val loginStates = Live<LoginState>()

        @Volatile
        private var monitoring = false
    }
}
