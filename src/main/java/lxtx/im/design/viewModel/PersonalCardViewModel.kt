/*
 * Asks the repo for the address my card carries, copies it into liveCardUrl and shows any error as
 * a toast.
 */
package lxtx.im.design.viewModel

import app.live.Live
import app.net.ELive
import lxtx.im.design.repo.PersonalCardRepo
import lxtx.im.model.Accepted

/**
 * My business card: the backend gives the address that my QR code carries; scanning it leads
 * others to my profile.
 */
class PersonalCardViewModel : QrCodeViewModel() {

    private val repo = PersonalCardRepo()

    /** The address my card's code carries. */
    val liveCardUrl = Live<String>()

    /**
     * The same ELive is returned, so the caller can also observe the request.
     */
    fun loadCard(): ELive<Accepted> = repo.getCarUrl().apply {
        observe { liveCardUrl.value = it.url }
        observeError { toaster().show(it.message) }
    }
}
