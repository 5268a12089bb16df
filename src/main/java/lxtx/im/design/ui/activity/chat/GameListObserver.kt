/*
 * Loads games on toggle and fills the activity's game dialog. It saves each game to the database,
 * tagged with the chat's group, then shows the dialog.
 */
package lxtx.im.design.ui.activity.chat

import lib.chat.ext.withLoading
import app.im.db.Db
import lxtx.im.design.viewModel.ChatViewModel
import lxtx.im.model.Game

internal class GameListObserver(
        private val viewModel: ChatViewModel,
        private val activity: BaseChatActivity
) {

    fun onGamesToggle(b: Boolean) {
        // If loadGames returns null, nothing happens. Otherwise each emission, tied to the
        // activity's lifecycle, repeats the steps below.
        activity.viewModel.loadGames()?.let { liveGames ->
            liveGames.observe(activity) { games ->
                val dialog = activity.gameDialog

                dialog.setData(games as MutableList<Game>)

                // Store the loaded games with the current group and load time
                Db.Companion.withDao {
                    // There is one timestamp per emission, so every game in a batch has the same
                    // load time.
                    val timestamp = System.currentTimeMillis()

                    games.forEach {
                        it.groupId = viewModel.groupId()
                        it.timestamp = timestamp
                    }

                    insert(games)
                }

                dialog.show()
            }?.withLoading(activity)
        }
    }
}
