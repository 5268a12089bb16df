/*
 * Lists notification sounds from NotifySoundRepo, with selectId marking the current one. A tap
 * first plays the sound, then asks for the change unless the sound is already selected. Once the
 * backend accepts, the id is written into the user's sound settings by type and saved, and the
 * list is rebuilt around the new id.
 */
package lxtx.im.design.viewModel.setting

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import app.live.ActionLive
import app.live.Live
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseGroupListViewModel
import lxtx.im.design.repo.setting.NotifySoundRepo
import lxtx.im.design.ui.adapter.authenticate.NotifySoundAdapter
import lxtx.im.model.User
import lxtx.im.model.setting.Sound
import lxtx.im.model.setting.SoundGetter
import lxtx.im.model.setting.SoundGroup
import vector.AppGlobals
import app.build.Logger

/**
 * The sound list of one kind of message (type 0 single chat, 1 group chat, 2 system, as
 * NewMsgSettingActivity names them). Tapping a sound plays it, sends it to the backend (whose
 * types count from 1) and, once accepted, stores it in the user.
 */
class NotifySoundViewModel : BaseGroupListViewModel<SoundGroup, Sound, NotifySoundAdapter>() {
    private val repo = NotifySoundRepo()

    /**
     * 0, 1 or 2; changeSound sends it plus one and also uses it to choose the field to update.
     */
    var type = 0

    /** The sound id the backend accepted. */
    val liveChanged = Live<Int>()

    fun loadSounds(selectId: Int?) {
        adapter.clear()
        // The list is rebuilt from scratch each time, so the mark moves to the selected id.
        addAll(repo.sounds(selectId))
        invalidate()
    }

    override fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {
        val sound = getGroupChild(groupPosition, childPosition) ?: return
        play(sound.id)
        // An already selected sound is only played again; no request goes out.
        if (sound.isSelect) return
        changeSound(sound.id).load()
    }

    private fun changeSound(id: Int): ActionLive<Code> {
        // For example, type 1 sends backend type 2 and, once accepted, sets groupChatSound; any
        // type above 1 writes systemSound.
        return repo.changeSound(type + 1, id).observe {
            val user = User.get()
            when (type) {
                0 -> user.sound.singleChatSound = id
                1 -> user.sound.groupChatSound = id
                else -> user.sound.systemSound = id
            }
            user.update()
            loadSounds(id)
            liveChanged.value = id
        }
    }

    private fun play(id: Int) {
        // The raw resource is named by the file name without its extension; an id with no file
        // plays nothing.
        val name = SoundGetter.getFileName(id)?.substringBeforeLast('.') ?: return
        // getRingtone may return null, and then nothing plays; any exception is logged rather than
        // thrown.
        try {
            val context = AppGlobals.getContext()
            val uri = Uri.parse("android.resource://" + context.packageName + "/raw/" + name)
            RingtoneManager.getRingtone(context, uri)?.play()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }
}
