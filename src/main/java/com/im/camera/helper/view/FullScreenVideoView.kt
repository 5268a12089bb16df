/*
 * VideoView whose measuring ignores the size of the video.
 */
package com.im.camera.helper.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * VideoView that fills the whole space its parent gives it, instead of keeping the video's
 * aspect ratio, so a just-recorded video is replayed full screen.
 */
class FullScreenVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a default size of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY
        // and 0 for UNSPECIFIED; e.g. an EXACTLY 1080x1920 parent gives 1080x1920, which stretches
        // the picture.
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
