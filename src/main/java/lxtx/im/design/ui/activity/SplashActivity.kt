/*
 * Runs the startup screen. It applies the saved language, registers a headset-plug receiver and
 * starts the network service. goPast opens MainActivity only when SpUser reports a login and a
 * stored user exists; otherwise it opens LoginActivity. On the main path it also restores talk
 * channel state and any group-talk credentials saved during an abnormal exit.
 */
package lxtx.im.design.ui.activity

import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import lib.stats.bug.StatsBug
import lxtx.im.app.R
import app.im.util.LanguageUtil
import app.im.util.TalkUtil
import lxtx.im.design.repo.grouprepo.CredentialRepository
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.receiver.HeadsetReceiver
import lxtx.im.facade.GroupTalkPrefs
import lxtx.im.facade.SpTalk
import lxtx.im.facade.SpUser
import lxtx.im.service.NetworkServiceCreator
import vector.AppGlobals
import vector.design.ui.activity.SplashActivityEx
import vector.ext.ViewInflater
import vector.ext.startAnim

/**
 * 功能说明：启动页
 */
class SplashActivity: SplashActivityEx() {

    override fun setViews() {
        super.setViews()

        // Applies the language to both the application context and this activity, so each of them
        // uses the same locale.
        LanguageUtil.applyLanguage(AppGlobals.getAppContext())
        LanguageUtil.applyLanguage(this)
        registerHeadsetReceiver()
        NetworkServiceCreator.create().get(this@SplashActivity)
        Log.i("SplashActivity", 1435615234L.toString())
    }

    private fun registerHeadsetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        // The receiver is registered on the application rather than the activity, so it is not
        // bound to this screen.
        application.registerReceiver(HeadsetReceiver(), intentFilter)
    }

    override fun goPast() {
        if (SpUser.isLogin()) {
            val user = SpUser.getUser()
            if (user != null) {
                ViewInflater.startActivity(this, MainActivity::class)
                // The channel id is read before saveTalkMessage runs and is then handed to
                // updateChannelId.
                val channelId = SpTalk.getChannelId()
                TalkUtil.saveTalkMessage()
                TalkUtil.updateChannelId(channelId)
                handleGroupTalkAbnormalExit()
                StatsBug.setAccount(user.account)
                return
            }
            ViewInflater.startActivity(this, LoginActivity::class)
            return
        }
        ViewInflater.startActivity(this, LoginActivity::class)
    }

    /**
     * 异常情况下意外退出对讲聊天
     * 重新打开app时再还原临时退出聊天室时保存的群讲和道讲信息
     */
    private fun handleGroupTalkAbnormalExit() {
        // The pair holds the target id first and the channel id second. After they are saved as
        // credentials, the entry is deleted so that it is restored only once.
        val pair = GroupTalkPrefs.getAbnormalExit()
        if (pair != null) {
            val targetId = pair.first
            val channelId = pair.second
            val credentialRepository = CredentialRepository()
            credentialRepository.save(targetId, channelId)
            GroupTalkPrefs.delete()
        }
    }

    override fun startOutAnim() {
        startAnim(R.anim.hold_splash, R.anim.hold_splash)
    }

    override val layoutId: Int
        get() = R.layout.activity_splash
}
