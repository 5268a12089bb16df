/*
 * Builds its whole content in code. onCreate puts one fixed-height, centred TextView per item into
 * a vertical list inside a ScrollView. It then makes the window a transparent, full-width strip at
 * the bottom. Rows are built once in onCreate, from the items as they are at that moment.
 */
package lib.chat.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import lib.chat.view.wheelview.IWheelEntity
import vector.fit.DensityConverter

/**
 * Bottom list of choices, each shown by its wheel text; a tap passes the item and its position to
 * onPick. The dialog stays open, so onPick decides when to dismiss it.
 */
class ListPickerDialog(
    context: Context,
    private val items: List<IWheelEntity>,
    private val onPick: (item: IWheelEntity, position: Int) -> Unit
) : Dialog(context) {

    /**
     * The title feature has to be requested before any content is set, which happens later in
     * onCreate.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // 48 dp per row, converted to px for the layout params.
        val rowHeight = DensityConverter.dpToPx(ROW_HEIGHT)
        items.forEachIndexed { position, item ->
            val row = TextView(context)
            row.gravity = Gravity.CENTER
            row.setTextColor(Color.BLACK)
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE)
            row.text = item.getWheelText()
            // Each listener captures its own item and index. An empty list gives an empty scroll
            // view.
            row.setOnClickListener { onPick(item, position) }
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        }
        val scroll = ScrollView(context)
        scroll.addView(list)
        setContentView(scroll)
        // Window settings are applied after setContentView. The transparent background removes the
        // default dialog frame, so only the white list shows.
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        private const val ROW_HEIGHT = 48
        private const val TEXT_SIZE = 16f
    }
}
