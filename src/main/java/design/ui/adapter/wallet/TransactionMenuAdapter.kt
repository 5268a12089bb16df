/*
 * Lists labelled record types as selectable rows and keeps one selected type. A click on a row
 * stores that row's type, rebinds every row so that only matching rows show as selected, and then
 * reports the row's position, label and type through onItemClick.
 */
package design.ui.adapter.wallet

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import lxtx.im.app.R
import app.im.util.GlobalConfigUtil
import vector.ext.ui.ViewUtils

/**
 * 交易记录筛选类型
 */
class TransactionMenuAdapter(isGameJump: Boolean, val data: MutableList<Pair<String, Int>>)
    : RecyclerView.Adapter<TransactionMenuHolder>() {
    /**
     * The initial selection is 5 only when the caller asks for the game view and the game is not
     * limited; in every other case it is 0.
     */
    var recordType = if (!GlobalConfigUtil.isGameInLimited() && isGameJump) {
        // 显示游戏
        5
    } else {
        0
    }

    var onItemClick: ((pos:Int,recordValue:String,recordType:Int) -> Unit)? = null

    override fun onBindViewHolder(holder: TransactionMenuHolder, position: Int) {
        // Each entry pairs a display label with the type value that it selects.
        val (name, type) = data[position]
        holder.tvName.text = name
        holder.layoutItem.isSelected = recordType == type
        ViewUtils.setOnClick(holder.layoutItem){
            recordType = type
            // A full rebind is needed because the previously selected row must also lose its
            // selected state.
            notifyDataSetChanged()
            onItemClick?.invoke(position, name, type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionMenuHolder {
        // 加载布局
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_item_menu_transaction, parent, false)
        return TransactionMenuHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
