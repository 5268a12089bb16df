/*
 * Holds one Live of VideoMessage values, created once per instance.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.download

import app.live.Live
import lxtx.im.model.message.VideoMessage

class LiveVideo {

    val liveDownloadVideo = Live<VideoMessage>()

}
