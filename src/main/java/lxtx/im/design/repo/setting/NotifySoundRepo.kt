/*
 * Builds the local list of notification sounds and sends sound changes to the user API. sounds
 * reads the current set from SoundGetter on each call and marks the selection, while changeSound
 * routes the server response through liveChange.
 */
package lxtx.im.design.repo.setting

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.UserApi2
import lxtx.im.app.R
import lxtx.im.model.setting.SoundGetter
import lxtx.im.model.setting.SoundGroup
import vector.util.Res

class NotifySoundRepo {
    private val liveChange = Live<Code>()


    fun getLiveChange(): Live<Code> {
        return liveChange
    }

    fun sounds(selectId: Int?): List<SoundGroup> {
        val list = mutableListOf<SoundGroup>()
        val group = SoundGroup()
        group.typeTitle = Res.getString2(R.string.message_new_notify)
        val children = group.children


        for (sound in SoundGetter.getSounds()) {
            val id = sound.id
            // A null selectId leaves every sound unselected; otherwise only sounds whose id equals
            // it are marked.
            sound.setSelect(selectId != null && id == selectId)
            children.add(sound)
        }
        list.add(group)
        return list
    }

    fun changeSound(type: Int, name: Int?): ActionLive<Code> {
        val s = NetClients.getNET2().create<UserApi2>(UserApi2::class)
        return liveChange.execute(s.changeSound(type, name).toLive())
    }
}
