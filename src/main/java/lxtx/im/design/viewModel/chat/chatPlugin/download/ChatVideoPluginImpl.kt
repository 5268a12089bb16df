/*
 * Downloads chat video messages in the background and plays them once a local file exists. Plugin
 * events and the video view holder's observers feed addTask or playVideo. The download loop takes
 * one message at a time from taskQueue and reuses a cached file if one exists; otherwise it posts
 * the message on liveDownload.videoLive. Finished downloads from downloadVideo go into playQueue,
 * which play drains on an IO thread into the adapter's player. The downloading and playing flags
 * keep at most one download pass and one play loop running.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.download

import cn.jzvd.Jzvd
import app.im.db.Db
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VideoState
import app.im.util.MessageUtil
import lxtx.im.ext.isTrue
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import app.live.ActionLive
import app.live.observe
import app.net.ELive
import eth.util.applyIo
import eth.util.getDownloadName
import lib.chat.location.ChatDirectory
import lib.chat.net.DownloadResult
import vector.util.DeviceInfo
import vector.ext.addDisposable
import vector.ext.runOnSubThread
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

class ChatVideoPluginImpl : BaseChatPluginImpl(), VideoPlugin {

    private val liveDownload by lazy { LiveVideo() }

    override fun liveVideo(): LiveVideo = liveDownload

    private val taskQueue by lazy { LinkedBlockingQueue<ChatMessage>() }
    private val messageInTask by lazy { mutableMapOf<String, Boolean>() }
    /**
     * Set when a download pass starts and cleared when its message is resolved from cache, its
     * download ends, or the network check fails; while set, download() returns at once.
     */
    private var downloading = false
    private val playQueue by lazy { LinkedBlockingQueue<VideoMessage>() }
    private var playing = false
    private var downloadTask: ActionLive<DownloadResult>? = null
    private var curDownloadMsg: VideoMessage? = null

    override fun onStart() {
        val videoVH = adapter.getVideoVH()
        videoVH.livePlay.observe {
            playVideo(it)
        }
        videoVH.liveForward.observe {
            sendEvent(101, arrayListOf(MessageUtil.toForwardMessage(it.asDbMode())))
        }
    }

    override fun onEvent(pluginEvent: Int, vararg extra: Any) {
        when (pluginEvent) {
            19 -> {
                val message = extra[0] as ChatMessage
                addTask(message)
            }
            20 -> {
                val message = extra[0] as VideoMessage
                playVideo(message)
            }
        }
    }

    private fun addTask(message: ChatMessage) {
        // Skips a message whose mid maps to true in messageInTask.
        if (!messageInTask[message.mid].isTrue()) {
            taskQueue.add(message)
            download()
        }
    }

    private fun download() {
        if (downloading) return
        downloading = true
        runOnSubThread {
            if (DeviceInfo.isNetworkAvailable()) {
                // blocks until a task is queued
                val taskItem = taskQueue.take()
                // Only VideoMessage items are handled here.
                if (taskItem != null && taskItem is VideoMessage) {
                    val cacheFile = File(ChatDirectory.getDownloadDir(), taskItem.url.getDownloadName())
                    if (cacheFile.exists()) {
                        val cachePath = cacheFile.absolutePath
                        taskItem.localFilePath = cachePath
                        Db.update {
                            saveMessage(taskItem)
                        }
                        // Clearing the flag before recursing lets the next call pass the guard and
                        // take the next queued message.
                        downloading = false
                        download()
                    } else {
                        liveDownload.videoLive.post(taskItem)
                    }
                }
            } else {
                // Without network every pending task is dropped rather than retried, and the reset
                // flag lets a later addTask start a new pass.
                taskQueue.clear()
                downloading = false
            }
        }
    }

    private fun playVideo(message: VideoMessage) {
        if (message.localFilePath.isEmpty()) {
            val cacheFile = File(ChatDirectory.getDownloadDir(), message.url.getDownloadName())
            // When the file isn't recorded on the message, the cache is checked by the same
            // download name the download loop uses.
            adapter.resetPlayer()
            if (cacheFile.exists()) {
                val cachePath = cacheFile.absolutePath
                message.localFilePath = cachePath
                Db.update {
                    saveMessage(message)
                }
                adapter.startPlay(message)
            } else {
                // The previously downloading message is reset and its listener notified, the
                // in-flight download is cancelled and pending plays are dropped, so only the newly
                // tapped video downloads and plays.
                curDownloadMsg?.infoLsn?.onVideoChange()
                curDownloadMsg?.normalState()
                curDownloadMsg = message
                message.videoState = VideoState.DOWNLOADING
                // Resets the progress bar for this mid to zero before the download posts real
                // progress.
                adapter.updateProgress(message.mid, 0f, message.contentLength)
                downloadTask?.cancel()
                playQueue.clear()
                liveDownload.videoLive.post(message)
            }
        } else {
            adapter.startPlay(message)
        }
    }

    override fun downloadVideo(message: ChatMessage): ELive<DownloadResult> {
        message as VideoMessage
        message.videoState = VideoState.DOWNLOADING
        // Progress is pushed to the adapter by mid.
        val job = chatRepo.download(message.url)
                .observeProgress { progress, contentLength ->
                    adapter.updateProgress(message.mid, progress, contentLength)
                }
                .observe { result ->
                    //update state
                    val dir = result.dirPath ?: run {
                        // A null dirPath means no file was produced, so the loop moves on without
                        // queueing playback.
                        downloading = false
                        download()
                        return@observe
                    }
                    // For example, dirPath "/d" and fileName "v.mp4" give "/d/v.mp4" on Android.
                    val cachePath = dir + File.separator + result.fileName
                    message.localFilePath = cachePath
                    Db.update {
                        updateLocalFilePath(message.mid, message.localFilePath)
                    }
                    // The queue is unbounded, so put never waits.
                    playQueue.put(message)
                    downloading = false
                    download()
                    //play video file
                    play()
                }
        // Kept so playVideo can cancel it when another video is chosen.
        downloadTask = job
        return job
    }

    private fun play() {
        if (playing) return
        playing = true

        // blocks until a downloaded video is queued
        val observable = Observable.fromCallable {
            playQueue.take()
        }
        addDisposable(observable.applyIo()
                .subscribe { message ->
                    if (adapter.startPlay(message)) {
                        playing = false
                        play()
                    }
                })
    }

    /**
     * Returns true when the back press was used to leave full screen.
     */
    override fun closeFullScreen(): Boolean {
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == Jzvd.SCREEN_FULLSCREEN) {
            Jzvd.backPress()
            return true
        }
        return false
    }

    override fun onCleared() {
        super.onCleared()

        // Players are released only when one is in the playing state.
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING) {
            Jzvd.releaseAllVideos()
        }
    }
}
