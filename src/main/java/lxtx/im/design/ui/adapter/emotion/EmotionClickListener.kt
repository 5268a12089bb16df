/*
 * Callback EmotionDetailRvAdapter invokes with the tapped emotion's detail item.
 */
package lxtx.im.design.ui.adapter.emotion

import lxtx.im.model.emotion.EmotionDetailBean

interface EmotionClickListener {
    fun onEmotionClick(item: EmotionDetailBean)
}
