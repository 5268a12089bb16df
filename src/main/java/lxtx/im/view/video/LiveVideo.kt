/*
 * Carries video messages on two Live channels; observe() hands out only the play channel.
 */
package lxtx.im.view.video

import app.live.Live
import lxtx.im.model.message.VideoMessage

class LiveVideo {
    val liveForward = Live<VideoMessage>()
    val livePlay = Live<VideoMessage>()

    /** The play requests. */
    fun observe(): Live<VideoMessage> = livePlay
}
