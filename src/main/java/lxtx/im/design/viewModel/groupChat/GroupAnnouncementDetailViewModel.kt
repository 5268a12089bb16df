/*
 * Four private live values, one per field of the detail screen: picture url, poster name, date and
 * text. Each getter returns the same instance on every call.
 */
package lxtx.im.design.viewModel.groupChat

import app.live.Live
import lib.chat.ui.viewModel.BaseViewModel

/**
 * Holds what the announcement detail screen shows. The screen fills the values from its launch
 * arguments, so nothing is loaded here.
 */
class GroupAnnouncementDetailViewModel : BaseViewModel() {

    private val picture = Live<String>()
    private val name = Live<String>()
    private val date = Live<String>()
    private val detail = Live<String>()

    /** Url of the announcement picture. */
    fun picture(): Live<String> = picture

    /** Name of the member who posted the announcement. */
    fun name(): Live<String> = name

    /** Formatted posting time. */
    fun date(): Live<String> = date

    /** Announcement text. */
    fun detail(): Live<String> = detail
}
