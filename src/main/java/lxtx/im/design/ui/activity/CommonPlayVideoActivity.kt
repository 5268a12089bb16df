/*
 * Full-screen player for a VideoMessage built on Jzvd. setViews binds the message to the view and
 * starts playback, and onPause pauses it. Back first lets Jzvd leave its own full-screen state,
 * and onDestroy releases every Jzvd player.
 */
package lxtx.im.design.ui.activity

import android.graphics.Color
import cn.jzvd.Jzvd
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.actionToolBar
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.model.message.VideoMessage
import lxtx.im.view.video.JzVideoView
import vector.ext.bind.bindView
import vector.util.StatusBarUtil

/**
 * Plays a video message full screen (its local file when present, else its url) and starts at
 * once; leaving the screen releases the player.
 */
@Creator
class CommonPlayVideoActivity : BaseSimpleActivity() {

    @Arg
    var videoMsg: VideoMessage? = null

    private val videoView: JzVideoView by bindView(R.id.common_play_video)

    override val layoutId: Int
        get() = R.layout.activity_common_play_video

    override fun initNavBar() {
        actionToolBar()
        navBar.setBackgroundColor(Color.BLACK)
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        // Without a message there is nothing to play, so the screen closes at once.
        val msg = videoMsg ?: return finish()
        videoView.bind(msg, null)
        videoView.startVideo()
    }

    override fun onPause() {
        super.onPause()
        videoView.pauseVideo()
    }

    override fun onBackPressed() {
        // backPress returns true when Jzvd consumed the press; the activity then stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }
}
