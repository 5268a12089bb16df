/*
 * Plays the clip of a VideoMessage argument in a JzVideoView, downloading the file first when it
 * is not on disk. setViews binds the view, then hands it a LiveVideo whose emitted messages either
 * start playback or trigger a download. The download callbacks change the VideoState of videoMsg
 * and rebind the view. hasPlayed records that playback was started, so that pause and visibility
 * changes can stop it.
 */
package lxtx.im.design.ui.frag

import java.io.File

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.callback.onError
import lib.callback.onProgress
import lib.callback.onSubscribe
import lib.callback.subscribe
import lib.chat.net.apiClient
import lib.chat.ui.frag.BaseSimpleFrag
import lib.rx.io2Main
import lib.view.viewBinder
import lxtx.im.DownloadService
import lxtx.im.app.R
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VideoState
import lxtx.im.view.video.JzVideoView
import lxtx.im.view.video.LiveVideo
import app.live.onError

/**
 * The type Preview video frag.
 */
@Creator
class PreviewVideoFrag : BaseSimpleFrag() {

    private val videoView: JzVideoView by viewBinder(R.id.preview_choice_video)

    @Arg
    lateinit var videoMsg: VideoMessage

    /**
     * This is null until setViews runs and false after that. It becomes true once playback has
     * been started.
     */
    private var hasPlayed: Boolean? = null


    override val layoutId: Int
        get() = R.layout.frag_preview_video

    override fun setViews() {
        hasPlayed = false
        val jzVideoView = videoView
        jzVideoView.bind(videoMsg, null)
        jzVideoView.prepare()
        val liveData = LiveVideo()
        liveData.observe().subscribe {
            // If the emitted message's local file exists, it plays at once. Otherwise it is marked
            // DOWNLOADING, fetched by url, and rebound so that the view shows that state.
            if (File(it.localFilePath).exists()) {
                hasPlayed = true
                jzVideoView.startVideo()
            } else {
                it.videoState = VideoState.DOWNLOADING
                download(it.url)
                jzVideoView.bind(it, null)
            }
        }
        // The LiveVideo is attached only after the subscription above is in place.
        jzVideoView.liveVideo = liveData
    }


    private fun download(path: String) {
        apiClient().create(DownloadService::class)
            .download(path)
            .io2Main()
            .onSubscribe {
                val message = videoMsg
                videoMsg.videoState = VideoState.DOWNLOADED
                videoView.bind(message, null)
                hasPlayed = true
                videoView.startVideo()
            }
            .onError {
                val message = videoMsg
                // On failure the state goes back to NORMAL, and the message is rebound.
                videoMsg.videoState = VideoState.NORMAL
                videoView.bind(message, null)
            }
            .onProgress { current, total ->

            }
            .start()
    }


    override fun onPause() {
        if (videoView.isPlaying()) {
            videoView.pauseVideo()
        }
        super.onPause()
    }

    override fun onResume() {
        // Rebinding on resume refreshes the view from the current state of videoMsg.
        videoView.bind(videoMsg, null)
        super.onResume()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Comparing with true treats null, the value before setViews runs, as not played.
        if (hasPlayed == true) {
            videoView.pauseVideo()
        }
    }

}
