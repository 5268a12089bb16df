/*
 * Shows a group's details (name, avatar, introduction, member count and a member list) and lets
 * the user join the group or, if already a member, enter its chat. bindVm connects each view to
 * LiveData from AddGroupChatInfoViewModel and starts the member-list request, whose state switches
 * the page between loading, error and normal views. Observers fill groupName, yxGroupId,
 * groupMemberNum and enterGroupChat as data arrives. The chat launch reads these fields, so it
 * uses whatever values have arrived at that moment.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import app.live.ActionLive
import app.live.bindText
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.viewModel.groupChat.AddGroupChatInfoViewModel
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import vector.design.ui.decor.ViewState
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.LayoutManagerFactory
import vector.util.Res
import vector.util.StatusBarUtil

@Creator
class AddGroupChatInfoActivity : BaseListActivity<AddGroupChatInfoViewModel>() {

    companion object {
        const val SPAN_COUNT = 5
        const val MAX_MEMBER = 10
    }

    /**
     * Passed to the member-list request, the join request and the chat launch.
     */
    @Arg
    var groupID = ""

    /**
     * Starts from the caller's value but is replaced whenever the view model emits a name.
     */
    @Arg
    var groupName = ""

    /**
     * Stays empty until getLiveYxGroupId emits, and is forwarded to the chat page.
     */
    var yxGroupId = ""

    val tvName: TextView by bindView(R.id.item_chat_tv_name)
    val ivPortrait: NImageView by bindView(R.id.item_chat_iv)
    private val tvTotal: TextView by bindView(R.id.item_chat_group_number_total)
    private val tvGroupTotal: TextView by bindView(R.id.item_chat_tv_group_number)
    private val tvIntroduce: TextView by bindView(R.id.item_chat_tv_group_introduce)
    private val tvJoin: TextView by bindView(R.id.group_tv_join)

    // 群成员数
    private var groupMemberNum: String = ""
    // 是否进群聊
    private var enterGroupChat = false

    override val layoutId: Int
        get() = R.layout.activity_add_group_chat_info

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.group_chat_info)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        setPageBackgroundColor(Res.color(R.color.color_eff0f1))
        // The member list uses SPAN_COUNT (5) as its span count.
        setLayoutManager(LayoutManagerFactory.liveViewExchange(SPAN_COUNT).create(this))
        recyclerView.setBackgroundColor(Color.WHITE)

        // Bindings run after the page's colours and layout manager are set.
        bindVm()
    }

    private fun bindVm() {

        val model = viewModel

        bindText(tvName, model.getLiveName())
        // Keeps groupName current so the chat opens under the latest name.
        model.getLiveName().observe {
            groupName = it
        }

        // Starts the member-list request; its state is observed below.
        val state = model.sendGroupMemberList(groupID)

        // With no group avatar, the camera drawable is shown, cropped to a circle.
        model.getLiveGroupAvatarEmpty().observe {
            ivPortrait.placeholder(R.drawable.ic_default_group_head_portrait)
                    .resource(R.drawable.chat_group_camera)
                    .shaper(CircleShaper())
                    .show()
        }
        model.getLiveGroupAvatar().observe {
            ivPortrait.placeholder(R.drawable.ic_default_group_head_portrait)
                    .url(it)
                    .shaper(AvatarUtil.avatarShaper)
                    .show()
        }

        // Maps each request state to a page state; the when covers all three, so no else branch is
        // needed.
        state.observeState {
            setViewState(when (it) {
                ActionLive.State.LOADING -> ViewState.LOADING
                ActionLive.State.ERROR -> ViewState.ERROR
                ActionLive.State.SUCCESS -> ViewState.NORMAL
            })
        }

        bindText(tvIntroduce, model.getLiveIntroduce())

        model.getLiveGroupMemberNum().observe {
            groupMemberNum = it
            // The same count fills two strings, for example "12" in both the total label and the
            // group number label.
            tvTotal.text = Res.string2(R.string.group_invite_member).format(it)
            tvGroupTotal.text = Res.string2(R.string.share_group_number).format(it)
        }

        // Only non-empty lists are passed to insertContactAvatar.
        model.getUnExistMember().observe {
            if (it.isNotEmpty()) {
                AvatarUtil.insertContactAvatar(it).observe(this)
            }
        }

        // When false, the button keeps the text it already has.
        model.isGroupMember().observe {
            enterGroupChat = it
            if (enterGroupChat) {
                tvJoin.text = getString(R.string.group_enter_group_chat)
            }
        }

        model.getLiveYxGroupId().observe {
            yxGroupId = it
        }

        // A successful join follows the same path as tapping the button as a member: set
        // RESULT_OK, open the chat, then close this page.
        model.getLiveJoinGroup().observe {
            setResult(Activity.RESULT_OK)
            ChatActivityCreator
                    .create(groupName, groupID, true, 1)
                    .yxGroupId(yxGroupId)
                    .groupMember(groupMemberNum)
                    .get(this)
            finish()
        }

        // If loading the group info fails, the page closes.
        model.getLiveGetGroupInfoError().observe {
            finish()
        }

        tvJoin.onClick {
            if (enterGroupChat) {
                setResult(Activity.RESULT_OK)
                ChatActivityCreator
                        .create(groupName, groupID, true, 1)
                        .yxGroupId(yxGroupId)
                        .groupMember(groupMemberNum)
                        .get(this)
                finish()
            } else {
                // Joining shows a loading indicator, and a success arrives through the
                // getLiveJoinGroup observer above.
                model.joinGroup(groupID).withLoading(this).observe(this)
            }
        }

    }
}
