/*
 * Shows a bottom-anchored, animated dialog that lists games in a vertical RecyclerView, with a
 * close button that logs an event and dismisses the dialog. setData refills the list, marks the
 * matching game as selected and then notifies the adapter. onSelect passes the pick callback
 * through to the adapter.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import lxtx.im.model.Game
import vector.analytics.ActivityLogger
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.LayoutManagers
import vector.util.Res

class ChoiceGameDialog(showTick: Boolean = true, context: Context) : BaseDialog(context) {

    private val recyclerView: RecyclerView by bindView(R.id.scrollable_view)

    private val tvClose: TextView by bindView(R.id.dialog_tv_close)

    /**
     * This list is passed to the adapter at construction. setData clears and refills this same
     * instance rather than assigning a new one.
     */
    val list: MutableList<Game> = arrayListOf()

    val adapter = ChoiceGameAdapter(showTick, list)

    companion object {
        const val TYPE_FOOTER_VIEW = 1
    }

    override fun setViews() {
        super.setViews()
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.dialogAnim)
        recyclerView.layoutManager = LayoutManagers.linear().build(context)
        recyclerView.adapter = adapter
        tvClose.text = Res.getString2(R.string.red_packet_choice_game)
        ViewUtils.onClick(tvClose) {
            ActivityLogger.logEvent("Group chat_more_game_close")
            dismissDialog()
        }
    }

    fun setData(gameList: List<Game>) {
        list.clear()
        // If the adapter reports a selected game, the first incoming game with the same id is
        // marked selected. The break leaves any later game with that id unmarked.
        adapter.getSelectedGame()?.let { selected ->
            val selectId = selected.getGameId()
            for (game in gameList) {
                if (selectId == game.getGameId()) {
                    game.setSelect(true)
                    break
                }
            }
        }
        list.addAll(gameList)
        // A full refresh is used because the whole list has been replaced.
        adapter.notifyDataSetChanged()
    }

    fun onSelect(block: (game: Game) -> Unit) {
        adapter.onSelect(block)
    }

    override val layoutId: Int
        get() = R.layout.dialog_choice_money
}
