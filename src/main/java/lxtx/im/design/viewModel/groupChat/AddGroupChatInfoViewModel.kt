/*
 * Loads a group's details from GroupRepo and publishes each piece through its own Live field for
 * the screen to observe. It also fills the list adapter with up to ten member cells, padded with
 * placeholders to a multiple of five, and can join the group. sendGroupMemberList must succeed
 * before joinGroup: it stores the groupId and groupDetail that saveGroupInfo later writes to the
 * database.
 */
package lxtx.im.design.viewModel.groupChat

import app.net.ELive
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Error
import app.live.Live
import app.im.db.Dao
import app.im.db.Db
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.ui.adapter.groupChat.AddGroupChatInfoAdapter
import lxtx.im.groupcall.GroupManager
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.groupChat.InfoType
import lxtx.im.model.groupChat.JoinGroup
import lxtx.im.model.groupChat.MemberInfo
import app.im.util.AvatarUtil
import app.live.onError

class AddGroupChatInfoViewModel: BaseListViewModel<MemberInfo, AddGroupChatInfoAdapter>() {
    private val groupRepo = GroupRepo()
    private val liveName = Live<String>()
    private val liveError = Live<Error>()
    private val liveGroupMemberNum = Live<String>()
    private val liveYxGroupId = Live<String>()
    private val liveGroupMember = Live<Boolean>()
    private val liveJoinGroup = Live<Boolean>()
    private val liveGroupAvatar = Live<String>()
    private val liveGroupAvatarEmpty = Live<Boolean>()
    private val liveUnExistMember = Live<List<String>>()
    private val liveFinish = Live<Boolean>()
    private val liveIntroduce = Live<String>()
    var groupId = ""
    /**
     * Set only by a successful sendGroupMemberList; while null, saveGroupInfo writes nothing.
     */
    private var groupDetail: GroupInfoDetail? = null

    fun getLiveName(): Live<String> {
        return liveName
    }

    fun getLiveGetGroupInfoError(): Live<Error> {
        return liveError
    }

    fun getLiveGroupMemberNum(): Live<String> {
        return liveGroupMemberNum
    }

    fun getLiveYxGroupId(): Live<String> {
        return liveYxGroupId
    }

    fun isGroupMember(): Live<Boolean> {
        return liveGroupMember
    }

    fun getLiveJoinGroup(): Live<Boolean> {
        return liveJoinGroup
    }

    fun getLiveGroupAvatar(): Live<String> {
        return liveGroupAvatar
    }

    fun getLiveGroupAvatarEmpty(): Live<Boolean> {
        return liveGroupAvatarEmpty
    }

    fun getUnExistMember(): Live<List<String>> {
        return liveUnExistMember
    }

    fun getLiveFinish(): Live<Boolean> {
        return liveFinish
    }

    fun getLiveIntroduce(): Live<String> {
        return liveIntroduce
    }

    /**
     * 加载群组信息
     */
    fun sendGroupMemberList(groupId: String): ActionLive<GroupInfoDetail> {
        this.groupId = groupId
        val groupInfoLive = groupRepo.memberInfo(groupId)
        groupInfoLive.observe {
            groupDetail = it
            liveName.value = it.name
            // An empty introduction leaves liveIntroduce unchanged, so observers keep any earlier
            // value.
            if (it.groupIntroduce.isNotEmpty()) {
                liveIntroduce.value = it.groupIntroduce
            }
            liveGroupMemberNum.value = it.total.toString()
            Bus.get().send(16, it.total.toString())
            // Member counts are stored both per user account and per group, off the observer
            // callback through Db.execute.
            Db.execute { _ ->
                updateUserGroupMemberCount(User.get().account, groupId, it.total)
                updateGroupMemberCount(groupId, it.total)
            }
            liveGroupMember.value = it.isGroupMember
            liveYxGroupId.value = it.yxGroupId
            val list = it.list
            if (list != null) {
                //生成 头像数据列表 不超过10个
                val data = list.take(10).toMutableList()
                //查询未存在的成员
                AvatarUtil.downloadAvatar(list, groupId)
                    .observe {
                        // Receives the members reported back by AvatarUtil.downloadAvatar for the
                        // full member list, not just the ten shown.
                        liveUnExistMember.value = it
                    }

                //补全5的整数倍
                val size = data.size
                // Pads up to the next multiple of five, e.g. 7 members gives fill 3 for 10 cells.
                // 0 or 5 members get no padding, and an empty list leaves the adapter empty.
                if (size % 5 != 0) {
                    val fill = 5 - size % 5
                    for (i in 0 until fill) {
                        val emptyInfo = MemberInfo().apply {
                            type = InfoType.PLACE_HOLDER
                        }
                        data.add(emptyInfo)
                    }
                }
                // Clears the rows from any earlier load so a reload replaces them instead of
                // appending.
                if (!adapter.isEmpty()) {
                    adapter.clear()
                }
                //超过10个时只添加前10个
                if (data.size > 10) {
                    for (i in 0..9) {
                        add(data[i])
                    }
                } else {
                    addAll(data)
                }
                // Redraws once after all rows are added rather than once per row.
                invalidate()
            }
            // An empty icon path raises liveGroupAvatarEmpty. Otherwise the path is published,
            // saved and followed by bus event 81.
            if (it.groupIconPath.isEmpty()) {
                liveGroupAvatarEmpty.value = true
            } else {
                liveGroupAvatar.value = it.groupIconPath
                Db.execute { _ ->
                    updateGroupIconPath(groupId, it.groupIconPath)
                }
                Bus.get().send(81)
            }

        }.onError {
            // Load failures are both toasted and forwarded to liveError for the screen to handle.
            toast(it)
            liveError.value = it
        }
        return groupInfoLive
    }

    fun joinGroup(groupId: String): ELive<JoinGroup> {
        // On success the local group record is saved before GroupManager is told of the join with
        // the server's mute flag. liveJoinGroup is raised last.
        return groupRepo.joinGroup(groupId).observe {
            //保存群组信息
            saveGroupInfo()
            GroupManager.getInstance().joinGroup(groupId, it.mute)
            liveJoinGroup.value = true
        }.onError {
            toast(it)
        } as ELive<JoinGroup>
    }

    private fun saveGroupInfo() {
        groupDetail?.run {
            val model = GroupInfoModel()
            model.account = User.get().account
            // return@forEach only skips to the next member, so the last member whose identity is
            // "1" becomes founder.
            list?.forEach {
                if (it.identity == "1") {
                    model.founder = it.account
                    return@forEach
                }
            }
            // Uses the groupId stored by sendGroupMemberList, not the argument passed to
            // joinGroup.
            model.groupId = this@AddGroupChatInfoViewModel.groupId
            model.name = name
            model.groupIconPath = groupIconPath
            model.yxGroupId = yxGroupId
            // memberCount is the size of the fetched list, which can differ from the total shown
            // in liveGroupMemberNum.
            list?.let { model.memberCount = it.size }
            // host is "1" only when the founder found above matches the logged-in account.
            model.host = if (model.founder == User.get().account) {
                "1"
            } else {
                "0"
            }
            Db.execute(GroupInfoSaveAction(model))
        }
    }

    /**
     * A named Dao action for Db.execute that inserts the prepared GroupInfoModel as one row.
     */
    private class GroupInfoSaveAction(private val model: GroupInfoModel) : Function1<Dao, Unit> {
        override fun invoke(dao: Dao) {
            dao.insertGroupInfo(model)
        }
    }
}
