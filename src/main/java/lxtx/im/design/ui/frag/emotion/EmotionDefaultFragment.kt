/*
 * Builds the default emotion keyboard as a ViewPager of grid pages, with a dot indicator that
 * follows the selected page. setViews builds the pages before it attaches the page listener. Keys
 * from EmotionUtils.getEmotionMap2 are split into pages of 23 cells, each padded to 23 and ended
 * by a delete cell, and shown in an 8-column grid. Taps are published through the two Live fields,
 * and the pager height is worked out from the screen width.
 */
package lxtx.im.design.ui.frag.emotion

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import app.live.Live
import lxtx.im.app.R
import app.im.util.EmotionUtils
import lxtx.im.design.ui.adapter.emotion.ChatEmotionRvAdapter
import lxtx.im.design.ui.adapter.emotion.EmotionPagerAdapter
import chat.im.view.EmotionIndicatorView
import vector.design.ui.frag.SimpleFragEx
import vector.ext.splitList
import vector.ext.bind.bindView
import vector.fit.DensityConverter
import vector.screen.ScreenMetrics

class EmotionDefaultFragment : SimpleFragEx() {

    private val vpChatEmotion: ViewPager by bindView(R.id.chat_vp_emotion)
    private val viewPoint: EmotionIndicatorView by bindView(R.id.chat_view_point)

    /**
     * Observers get the tapped cell's string from the content field and true from the delete
     * field.
     */
    val liveDefaultEmotionContent = Live<String>()
    val liveDefaultEmotionDelete = Live<Boolean>()

    /**
     * Holds the map's keys in the map's iteration order, which sets the order of cells across the
     * pages.
     */
    private val emotionList: MutableList<String> by lazy { ArrayList<String>() }

    override val layoutId: Int
        get() = R.layout.frag_chat_emotion

    override fun setViews() {
        super.setViews()
        initEmotion()
        initListener()
    }

    private fun initListener() {
        vpChatEmotion.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            /**
             * 上一页的位置
             */
            internal var lastPosition: Int = INITIAL_PAGE_POSITION

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                viewPoint.switchPoint(lastPosition, position)
                lastPosition = position

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initEmotion() {
        val list = ArrayList<View>()

        val map = EmotionUtils.getEmotionMap2()

        for (s in map.keys) {
            emotionList.add(s)
        }

        // As an example, with a screen width of 1080, space 60 and size 21, the height is (1080 -
        // 60 - 189) / 8 * 3 + 21 * 2 * 5 = 103 * 3 + 210 = 519, using integer division.
        val mEmotionSize = DensityConverter.dpToPx(ROW_NUMBER)
        val space = DensityConverter.dpToPx(MARGIN_SPACE)
        //根据屏幕宽度计算表情区的高度
        val mRvHeight = (ScreenMetrics.getScreenWidth() - space - mEmotionSize * SPACE_NUMBER) / LINE_NUMBER * HORIZONTAL_SPACING_MULTIPLE + mEmotionSize * ROW_SPACE_NUMBER * LINE_SPACE_NUMBER

        //按每页 EMOTION_NUMBER 个表情分页
        splitList(emotionList, EMOTION_NUMBER) {
            for (names in it) {
                val view = initEmotionView(names)
                list.add(view)
            }
        }
        //设置指示器的页数
        viewPoint.initPoints(list.size)

        // The indicator has one point per page view, so it matches the adapter's page count.
        val pagerAdapter = EmotionPagerAdapter(list)

        vpChatEmotion.adapter = pagerAdapter
        //修改viewPager的高度
        val layoutParams = LinearLayout.LayoutParams(
                ScreenMetrics.getScreenWidth(), mRvHeight)
        vpChatEmotion.layoutParams = layoutParams

    }

    @SuppressLint("InflateParams")
    private fun initEmotionView(strings: List<String>): View {
        val view = layoutInflater.inflate(R.layout.layout_chat_emotion_rv, null)
        DensityConverter.adapt(view)
        // The cast lets the padding and the delete key be appended to the page's own list.
        val list = strings as MutableList<String>
        // For example, a last page of 5 keys gets 18 empty strings, so every page holds exactly 23
        // cells before the delete cell.
        if (strings.size != EMOTION_NUMBER) {
            val nullTime = EMOTION_NUMBER - strings.size
            //补空字符串
            for (i in 1..nullTime) {
                list.add("")
            }
        }
        // The delete cell always lands at index 23, so each page has 24 cells that fill three rows
        // of the 8-column grid.
        list.add(SYMBOL_DELETE)
        val mEmotionRv = view.findViewById<View>(R.id.chat_rv_emotion) as RecyclerView
        //初始化适配器
        val emotionGvAdapter = ChatEmotionRvAdapter()
        //初始化控件
        mEmotionRv.layoutManager = GridLayoutManager(activity, LINE_NUMBER)
        mEmotionRv.adapter = emotionGvAdapter
        // The click listener treats position 23 as the delete cell; any other position, padding
        // included, sends the adapter's item at that position as text.
        emotionGvAdapter.setData(list)
        //添加点击事件回调，最后一格为删除键
        emotionGvAdapter.setOnItemClickListener { position, _ ->
            if (position == EMOTION_NUMBER) {
                liveDefaultEmotionDelete.postValue(true)
            } else {
                liveDefaultEmotionContent.setValue("${emotionGvAdapter.getItem(position)}")
            }

        }
        return view
    }

    companion object {
        private const val LINE_NUMBER = 8
        private const val HORIZONTAL_SPACING_MULTIPLE = 3
        private const val SPACE_NUMBER = 9
        private const val LINE_SPACE_NUMBER = 5
        private const val ROW_NUMBER = 7
        private const val EMOTION_NUMBER = 23
        private const val INITIAL_PAGE_POSITION = 0
        private const val MARGIN_SPACE = 20
        private const val ROW_SPACE_NUMBER = 2
        private const val SYMBOL_DELETE = "emotion/png/emotion_delete.png"
    }

}
