/*
 * Builds a tab row and swaps the matching page into emotion_container when a tab is tapped.
 * setViews shows the default emoji tab at once. Each time the view model delivers the added packs,
 * the row is rebuilt, and Bus events 120 and 121 ask for the packs again. The default page's two
 * live values are relayed out through this fragment's own. Each pack page gets the chat id. The
 * selected index survives rebuilds, so the same tab stays open when the list refreshes.
 */
package lxtx.im.design.ui.frag.emotion

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.live.Live
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.ui.activity.emotion.EmotionShopActivityCreator
import lxtx.im.design.ui.activity.emotion.MyEmotionActivity
import lxtx.im.design.viewModel.emotion.EmotionViewModel
import lxtx.im.model.emotion.ShopEmotionPack
import vector.ext.bind.bindView
import vector.fit.DensityConverter
import vector.network.image.NImageView

/**
 * The chat's emoji and sticker panel: the default emoji page, then one page per added sticker
 * pack, chosen from the tab row; "+" opens the sticker shop and the gear my stickers. Emoji
 * taps come out of liveEmotionContent / liveEmotionDelete for the chat's input box; stickers
 * go to the chat through ChatBus 123 (EmotionSelectRvAdapter).
 */
@Creator
class EmotionFragment : BaseFrag<EmotionViewModel>() {

    /**
     * Handed to every pack page, so that page's stickers go to this chat.
     */
    @Arg
    var uniqueChatId: String = ""

    /** An emoji tag to insert into the input. */
    val liveEmotionContent = Live<String>()

    /** The emoji page's delete key. */
    val liveEmotionDelete = Live<Boolean>()

    private val tabs: LinearLayout by bindView(R.id.emotion_layout_tabs)
    private val ivShop: ImageView by bindView(R.id.emotion_iv_shop)
    private val ivSetting: ImageView by bindView(R.id.emotion_iv_setting)

    /**
     * Built on the first tap of the default tab and reused on every later tap. Its two relays are
     * therefore registered only once, tied to this fragment's lifecycle.
     */
    private val defaultFragment by lazy {
        EmotionDefaultFragment().also { frag ->
            frag.liveDefaultEmotionContent.observe(this) { liveEmotionContent.value = it }
            frag.liveDefaultEmotionDelete.observe(this) { liveEmotionDelete.value = it }
        }
    }

    /**
     * Index of the open tab: 0 is the default emoji page and n is the n-th pack.
     */
    private var selected = 0

    override val layoutId: Int
        get() = R.layout.frag_emotion

    override fun setViews() {
        ivShop.setOnClickListener { EmotionShopActivityCreator.create().get(requireContext()) }
        ivSetting.setOnClickListener { startActivity(Intent(requireContext(), MyEmotionActivity::class.java)) }
        viewModel.liveShopEmotion.observe(this) { showPacks(it) }
        viewModel.liveAddState.observe(this) { viewModel.initData() }
        viewModel.liveShopEmotion()
        Bus.bus.with(this).filter(120).subscribe { viewModel.getAddedEmotion() }
        Bus.bus.with(this).filter(121).subscribe { viewModel.getAddedEmotion() }
        // Shows the default tab before the packs have loaded.
        showPacks(emptyList())
        viewModel.getAddedEmotion()
    }

    private fun showPacks(packs: List<ShopEmotionPack>) {
        tabs.removeAllViews()
        // Every tab is a TAB_DP square, and image tabs get 8 dp of padding inside it.
        val size = DensityConverter.dpToPx(TAB_DP)
        val pad = DensityConverter.dpToPx(8)
        val defaultTab = TextView(requireContext()).apply {
            text = DEFAULT_TAB
            gravity = Gravity.CENTER
        }
        addTab(defaultTab, size, 0) { defaultFragment }
        packs.forEachIndexed { index, pack ->
            val tab = NImageView(requireContext()).apply { setPadding(pad, pad, pad, pad) }
            tab.placeholder(R.drawable.ic_default_photo).url(pack.cover).load()
            addTab(tab, size, index + 1) {
                EmotionSelectFragmentCreator.create().packId(pack.packId).uniqueChatId(uniqueChatId).get()
            }
        }
        // Pack tabs sit at index+1, so with packs.size packs the last valid index is packs.size.
        // Example: pack 3 is open and the list shrinks to 2 packs; 3 > 2, so the default tab opens
        // instead.
        if (selected > packs.size) selected = 0
        tabs.getChildAt(selected)?.performClick()
    }

    private fun addTab(tab: View, size: Int, position: Int, page: () -> Fragment) {
        tab.layoutParams = LinearLayout.LayoutParams(size, size)
        tab.setOnClickListener {
            selected = position
            for (i in 0 until tabs.childCount) tabs.getChildAt(i).isSelected = i == position
            // A pack page is created anew on each tap. commitAllowingStateLoss keeps a tap that
            // comes after the state is saved from throwing.
            childFragmentManager.beginTransaction().replace(R.id.emotion_container, page()).commitAllowingStateLoss()
        }
        tabs.addView(tab)
    }

    companion object {
        private const val TAB_DP = 44
        private const val DEFAULT_TAB = "\u263A"
    }
}
