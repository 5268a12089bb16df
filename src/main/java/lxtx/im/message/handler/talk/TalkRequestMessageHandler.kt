/*
 * Handles an incoming talk request after a delay on the main thread. It drops the request when a
 * talk is already busy or shouldIgnoreRequest rejects it. Otherwise it marks the talk busy, caches
 * it and makes sure the sender is a stored contact, fetching and inserting the user first if
 * needed. Then it posts bus event 70 and starts the talk, either through TalkService or through
 * the talk activity.
 */
package lxtx.im.message.handler.talk

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import lib.chat.Bus
import lib.chat.net.NetClients
import app.live.action
import app.im.App
import app.im.UserApi2
import app.im.db.Db
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.activity.talk.TalkActivityCreator
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import app.im.util.TalkUtil
import app.net.toLive
import java.util.concurrent.TimeUnit
import vector.AppGlobals
import vector.ext.runOnMainThread

object TalkRequestMessageHandler : TalkBaseHandler() {

    fun handle(message: TalkMessage) {
        // Runs on the main thread after delayTime milliseconds, not immediately.
        runOnMainThread(delayTime, TimeUnit.MILLISECONDS) {
            if (TalkUtil.isBusing()) return@runOnMainThread
            if (shouldIgnoreRequest(message)) return@runOnMainThread
            // The busy flag is set before the contact lookup or network call, so any later request
            // in this window returns at the busy check.
            TalkUtil.updateIsBusing(true)
            TalkUtil.addTalkCache(message.senderId, message.format.toInt(), false, message.channelId)
            val contact = Db.use { findContact(message.senderId) }
            if (contact == null) {
                // Event 70 and the jump happen only in the success callback, after the fetched
                // user is queued for insertion.
                NetClients.getNET2().create(UserApi2::class).getUserInfo(message.senderId).toLive().action(success = {
                    Db.execute { _ -> insertContact(it) }
                    Bus.getBus().send(70, message)
                    jumpToTalkActivity(message)
                }).load()
            } else {
                Bus.getBus().send(70, message)
                jumpToTalkActivity(message)
            }
        }
    }

    fun jumpToTalkActivity(chatMessage: TalkMessage) {
        // When the service is already running, the request gets a busy reply and no new talk
        // starts.
        if (TalkService.isRunning()) {
            sendBusyMessage(chatMessage)
            return
        }
        val go: Boolean
        // Example: format "14" gives go = true unless hasCacheMediaChange reports true for the
        // channel. Any other format gives false.
        go = if (chatMessage.format == 14.toString()) {
            !hasCacheMediaChange(chatMessage.channelId)
        } else {
            false
        }
        // When go is true, both camera and audio permissions are needed, otherwise audio alone.
        // With them, the service starts directly. Without them, the activity is opened.
        if (if (go) hasCameraPermission() && hasAudioPermission() else hasAudioPermission()) {
            TalkService.startTalk(false, go, chatMessage.senderId, chatMessage.channelId)
        } else {
            TalkActivityCreator.create(false, go, chatMessage.senderId, false).channelId(chatMessage.channelId).get(AppGlobals.appContext)
        }
    }

    private fun isMainActivityRunning(): Boolean {
        val activityManager = AppGlobals.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Checks at most 30 running tasks and matches the canonical name of MainActivity against
        // each task's base activity.
        activityManager.getRunningTasks(30).forEach {
            if (MainActivity::class.java.canonicalName == it.baseActivity?.className) return true
        }
        return false
    }

    private fun hasCameraPermission(): Boolean = ContextCompat.checkSelfPermission(AppGlobals.appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun hasAudioPermission(): Boolean = ContextCompat.checkSelfPermission(AppGlobals.appContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

}
