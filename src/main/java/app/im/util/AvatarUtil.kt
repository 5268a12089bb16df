/*
 * Looks up avatar URLs, display names and user info for chat, reading local state first and
 * falling back to network calls. Group members and contacts are written to the database through
 * Db.execute. Network results from NetClients.NET2 are wrapped with toLive and observed, then
 * written back to the database. User info is also kept in an in-memory LRU cache of 100 entries,
 * which is created lazily and filled by getUser and updateUser.
 */
package app.im.util

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.util.LruCache
import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.Live
import app.live.observe
import app.build.Logger
import login.export.model.UserEssentialInfo
import app.im.GroupApi
import app.im.UserApi2
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.model.Contacts
import lxtx.im.model.GroupMember
import lxtx.im.model.UserAvatar
import lxtx.im.model.groupChat.MemberInfo
import vaop.annotation.IOThread
import vector.ext.Strings
import vector.network.image.IrregularShaper

@Suppress("CheckResult")
object AvatarUtil {

    // 将群成员信息转换为群成员并保存
    @IOThread
    fun downloadAvatar(
        memberList: List<MemberInfo>,
        groupId: String
    ): Live<List<String>> {
        // Each MemberInfo becomes a GroupMember that carries only its account and the given
        // groupId.
        val list = memberList.map {
            GroupMember().apply {
                account = it.account
                this.groupId = groupId
            }
        }
        // 保存新群成员
        return saveUnExistAvatar(list)
    }

    // 保存群成员
    fun saveUnExistAvatar(simpleMemberList: List<GroupMember>): Live<List<String>> {
        return Live<List<String>>().apply {
            Db.execute { dao ->
                // 先保存群成员
                dao.saveMembers(simpleMemberList)
                // The Live's value is whatever loadMemberIds returns after the save, not a list
                // built from simpleMemberList.
                val list = dao.loadMemberIds()
                // The value is set inside the Db.execute callback, so observers only get it after
                // the save has run.
                value = list
            }
        }
    }
    // 保存用户头像
    fun insertContactAvatar(
        unExist: List<String>
    ):ELive<List<UserAvatar>>{
        return NetClients.NET2.create(UserApi2::class).fetchUserAvatars(unExist).mapList().toLive().observe {
            Db.execute { dao ->
                it.forEach {
                    // Each fetched avatar is inserted as a Contacts row with only friendAccount
                    // and userAvatarUrl set.
                    val contact = Contacts().apply {
                        friendAccount = it.account
                        userAvatarUrl = it.userAvatarUrl
                    }
                    dao.insertContact(contact)
                }
            }
        }
    }

    // 加载用户头像,替换相应的头像
    @SuppressLint("CheckResult")
    fun loadAvatar(account: String, block: (avatarUrl: String) -> Unit) {
        // 先查询数据库，如果数据库不存在，然后再请求网络
        Db.execute({ dao ->
            dao.queryContact(account)?.userAvatarUrl
        }, {
            // The block runs at once with the stored URL, or an empty string when none is stored,
            // and may run a second time with the network URL.
            block(it ?: "")
            if (it.isNullOrEmpty()) { // 如果没有，然后再请求网络，更新头像地址
                NetClients.NET2.create(UserApi2::class).fetchUserAvatars(mutableListOf(account))
                    .mapList().toLive().observe {
                        // An empty response leaves the earlier empty-string call as the block's
                        // last result.
                        if (it.isNotEmpty()) {
                            it.first().userAvatarUrl.apply {
                                Db.execute { dao ->
                                    val data = dao.queryContact(account)
                                    // An existing contact gets its URL updated, otherwise a
                                    // minimal contact is inserted; block(this) runs without
                                    // waiting for this write.
                                    if (data != null) dao.updateUserAvatar(account, this@apply)
                                    else {
                                        val cr = Contacts()
                                        cr.friendAccount = account
                                        cr.userAvatarUrl = this@apply
                                        dao.insertContact(cr)
                                    }
                                }
                                block(this)
                            }
                        }
                    }.error {
                        // A failed request is only logged, and the block is not called again.
                        Logger.debug("user header url error = ${it.code}${it.message}")
                    }.load()
            }
        })
    }

    // 加载群聊头像
    @SuppressLint("CheckResult")
    fun loadGroupAvatar(groupId: String, block: (avatarUrl: String) -> Unit) {
        // The value returned by queryGroupName is used as the group's icon path.
        Db.execute({ dao ->
            dao.queryGroupName(groupId)
        }, {
            block(it ?: "")
            if (it.isNullOrEmpty()) { // 如果没有，然后再请求网络
                NetClients.NET2.create(GroupApi::class).fetchGroupAvatar(groupId)
                    .toLive().observe {
                        // Only a non-empty icon path is stored, yet the block still receives the
                        // path when it is empty.
                        if (Strings.isNotEmpty(it.groupIconPath)) {
                            Db.execute { dao ->
                                dao.updateGroupIcon(groupId, it.groupIconPath)
                            }
                        }
                        block(it.groupIconPath)
                    }.error {
                        Logger.debug("group header url error = ${it.code}${it.message}")
                    }.load()
            }
        })
    }

    // 获取名称,有备注名时优先使用备注名
    fun getName(account: String, name: String): String {
        val contact = Db.query { dao ->
            dao.queryContact(account)
        }
        // Example: if a contact has remarkName "Al", getName(account, "Alice") returns "Al"; with
        // no contact or an empty remark it returns "Alice".
        return if (contact != null && Strings.isNotEmpty(contact.remarkName))
            contact.remarkName
        else name
    }
    // 获取用户信息,依次从缓存、数据库、网络读取
    fun getUser(owner:Any?, account: String?, block: ((UserEssentialInfo) -> Unit)?){

        // A null account returns without ever calling block.
        account ?: return
        val info = otherUserInfo[account]

        // Only the network path uses realBlock: a live LifecycleOwner runs the block directly, and
        // any other owner has exceptions from the block caught and logged.
        fun realBlock(it: UserEssentialInfo){
            if (owner is LifecycleOwner && owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                block?.invoke(it)
            }else{
                try {
                    block?.invoke(it)
                }catch (e:Exception){
                    Logger.error(e)
                }
            }
        }
        if(info == null){
            val db = Db.query { dao ->
                dao.queryContact(account)
            }
            // The lookup order is LRU cache, then database contact, then fetchUser, and database
            // and network hits are both put into otherUserInfo.
            val user = db?.let { CacheInfo.toUserInfo(it) }
            if(user == null){
                NetClients.NET2.create(UserApi2::class).fetchUser(account).toLive().observe {
                    val user = CacheInfo.toUserInfo(it)
                    otherUserInfo.put(account, user)
                    // Storing the fetched contact lets a later lookup be served by the database
                    // after the entry is evicted from the cache.
                    Db.execute { dao ->
                        dao.insertContact(it)
                    }
                    realBlock(user)
                }.doAction()
            }else {
                block?.invoke(user)
                otherUserInfo.put(account, user)
            }
        }else block?.invoke(info)
    }
    /**
     * Keeping the Lazy separately lets clear check isInitialized without creating the cache.
     */
    private val infoLazy = lazy { LruCache<String, UserEssentialInfo>(100) }
    private val otherUserInfo by infoLazy
    fun updateUser(account: String,info: Contacts){
        // Replaces the cached entry, so later getUser calls see the new contact without reading
        // the database.
        otherUserInfo.put(account,CacheInfo.toUserInfo(info))
    }
    val avatarShaper by lazy {   IrregularShaper(R.drawable.avatar_ic_bg) }
    // The same shaper under the names some callers use.
    val avatarShaper2: IrregularShaper
        /**
         * The JvmName keeps this getter's Java name from clashing with the getAvatarShaper2
         * function below.
         */
        @JvmName("avatarShaper2") get() = avatarShaper
    fun getAvatarShaper2(): IrregularShaper = avatarShaper
    fun clear() {
        // When the cache was never built, clearing is skipped instead of creating an empty cache.
        if(infoLazy.isInitialized()){
            otherUserInfo.evictAll()
        }
    }
}
