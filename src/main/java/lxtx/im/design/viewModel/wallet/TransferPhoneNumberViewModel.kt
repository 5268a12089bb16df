/*
 * Looks up the account behind a phone number for a transfer to it. search trims the number, starts
 * the request right away, and posts either the first result that is not the user's own account or
 * a not-found flag. Errors only show a toast.
 */
package lxtx.im.design.viewModel.wallet

import app.live.Live
import app.live.onError
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.SearchRepo
import lxtx.im.model.Contacts
import lxtx.im.model.User

/**
 * Finds the account of a phone number (MobileContactApi.search) for a transfer to it.
 */
class TransferPhoneNumberViewModel : BaseViewModel() {

    private val repo = SearchRepo()

    /** The account found for the number. */
    val liveReceiver = Live<Contacts>()

    /** True when no account (other than mine) has the number. */
    val liveNotFound = Live<Boolean>()

    fun search(telephone: String): ELive<List<Contacts>> = repo.search(telephone.trim()).also { live ->
        live.observe { list ->
            val found = list.firstOrNull { it.friendAccount != User.get().account }
            if (found == null) liveNotFound.value = true else liveReceiver.value = found
        }.onError { toast(this, it) }
        live.load()
    }
}
