/*
 * Shows one pack's stickers in a four-column grid. queryEmotionDetail reads the stored stickers,
 * and an empty result there triggers getStickerDetail for the same pack. Each list that arrives
 * replaces the adapter data and toggles the empty hint.
 */
package lxtx.im.design.ui.frag.emotion

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.emotion.EmotionSelectRvAdapter
import lxtx.im.design.viewModel.emotion.EmotionSelectViewModel
import vector.ext.bind.bindView

/**
 * The stickers of one added pack in the chat's sticker panel, from the database or else from
 * the backend; a tap sends the sticker to the chat (ChatBus 123, in EmotionSelectRvAdapter).
 */
@Creator
class EmotionSelectFragment : BaseFrag<EmotionSelectViewModel>() {

    @Arg
    var packId: String = ""

    @Arg
    var uniqueChatId: String = ""

    private val rvEmotion: RecyclerView by bindView(R.id.emotion_select_rv)
    private val tvEmpty: TextView by bindView(R.id.emotion_select_tv_empty)

    /**
     * Lazy, so it reads uniqueChatId only when setViews first uses it, after the args are set.
     */
    private val adapter by lazy { EmotionSelectRvAdapter(uniqueChatId) }

    override val layoutId: Int
        get() = R.layout.frag_emotion_select

    override fun setViews() {
        rvEmotion.layoutManager = GridLayoutManager(context, COLUMNS)
        rvEmotion.adapter = adapter
        tvEmpty.setText(R.string.emotion_please_add_emotion)
        viewModel.liveEmotionDetail.observe(this) {
            // An empty list shows the please-add hint; any sticker hides it.
            tvEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter.setData(it)
        }
        // Falls back to the backend only when the stored pack has no stickers.
        viewModel.liveEmptyEmotionDetail.observe(this) { viewModel.getStickerDetail(packId) }
        viewModel.liveStickerDetail()
        viewModel.queryEmotionDetail(packId)
    }

    companion object {
        private const val COLUMNS = 4
    }
}
