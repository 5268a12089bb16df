/*
 * Binds Game rows from a list it shares with its owner, showing an icon, a name and an optional
 * tick. A tap runs select, which clears the mark on every game except the tapped one, redraws all
 * rows and then calls the onSelect block. getSelectedGame reads the marks back, and ChoiceGameVH
 * holds the row views.
 */
package lxtx.im.design.ui.dialog

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.Game
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView

/**
 * Game rows of ChoiceGameDialog over the dialog's own list, which the dialog refills in place; a
 * tap marks the game as the only selected one (ticked when showTick) and hands it to onSelect.
 */
class ChoiceGameAdapter(private val showTick: Boolean, private val list: MutableList<Game>) : RecyclerView.Adapter<ChoiceGameVH>() {

    private var onSelect: ((Game) -> Unit)? = null

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceGameVH =
            ChoiceGameVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_choice_game, parent, false))

    override fun onBindViewHolder(holder: ChoiceGameVH, position: Int) {
        val game = list[position]
        holder.ivIcon.shaper(CircleShaper()).load(game.icon).show()
        holder.tvName.text = game.name
        // The tick hides on every other case, which also clears it on a reused row that showed it
        // before.
        if (showTick && game.select) ViewUtils.show(holder.ivTick) else ViewUtils.hide(holder.ivTick)
        // The listener captures this game, so a reused row gets its new game on the next bind.
        holder.itemView.setOnClickListener { select(game) }
    }

    /**
     * Null when no game is marked; with several marked, the first in list order wins.
     */
    fun getSelectedGame(): Game? = list.firstOrNull { it.select }

    fun onSelect(block: (game: Game) -> Unit) {
        onSelect = block
    }

    private fun select(game: Game) {
        // Compares by identity, so an equal but different Game object is cleared as well.
        list.forEach { it.setSelect(it === game) }
        // All rows are redrawn because the row ticked before may be anywhere in the list.
        notifyDataSetChanged()
        onSelect?.invoke(game)
    }
}

class ChoiceGameVH(v: View) : ListViewHolderEx(v) {

    val ivIcon: NImageView by bindView(R.id.choice_game_iv_icon)

    val tvName: TextView by bindView(R.id.choice_game_tv_name)

    val ivTick: ImageView by bindView(R.id.choice_game_iv_tick)
}
