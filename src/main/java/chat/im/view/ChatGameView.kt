/*
 * Shows a chat game panel whose header row can be collapsed or expanded, and remembers that choice
 * per group through GameAuthorizedPrefs. The view inflates its own layout and exposes the bound
 * child views so callers can fill in the game details. initView restores the saved header state.
 * After that, finger drags on this view and scroll deltas passed in through onScroll both switch
 * the header and save the new state under the same group id.
 */
package chat.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.facade.GameAuthorizedPrefs
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.network.image.NImageView
import kotlin.math.abs

class ChatGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        //每划过多少距离 执行动画效果
        const val MIN_DRAG_DISTANCE = 60
    }

    /**
     * Set only on ACTION_DOWN, so every later move is measured from where the finger first went
     * down.
     */
    private var lastTouchY = 0f
    //总滑动的距离
    private var scrollDistance = 0

    private val layoutHead: View by bindView(R.id.chat_layout_game_head)
    val frameGame: LinearLayout by bindView(R.id.chat_frame_game)
    /**游戏图标*/
    val ivGameIcon: NImageView by bindView(R.id.chat_iv_game_icon)
    /**游戏剩余时间*/
    val tvGameRemainTime: TextView by bindView(R.id.chat_tv_game_remain_time)
    /**游戏的title*/
    val tvGameTitle: TextView by bindView(R.id.chat_tv_game_title)
    /**游戏押注的区域 包括庄家和闲家*/
    val tvGameJoin: TextView by bindView(R.id.chat_tv_game_join)
    /**终止游戏*/
    val tvGameTerminate: TextView by bindView(R.id.chat_tv_game_terminate)

    /**游戏庄家*/
    val tvGameBankerName: TextView by bindView(R.id.chat_tv_game_banker_name)
    /**游戏押注额度*/
    val tvGamePost: TextView by bindView(R.id.chat_tv_game_post)
    /**游戏冻结额度*/
    val tvGameFrozenPost: TextView by bindView(R.id.chat_tv_game_frozen_post)
    /**参与人数*/
    val tvGameMember: TextView by bindView(R.id.chat_tv_game_member)
    /**游戏赔率*/
    val tvGameOddsDesc: TextView by bindView(R.id.chat_tv_game_odds_desc)
    /**获取规则按钮*/
    val btnGameRule: View by bindView(R.id.chat_btn_game_rule)
    /**游戏规则*/
    val tvGameRuleDesc: TextView by bindView(R.id.chat_tv_game_rule_desc)

    /**
     * Key for the saved header flag. initView should run before any drag or scroll so the flag is
     * saved under the right group.
     */
    private var groupId :String =""

    init {
        inflate(context, R.layout.layout_chat_game, this)
    }

    /**
     * Reads the saved flag for the group, so the header comes back as the user last left it.
     */
    fun initView(imGroupId: String) {
        this.groupId = imGroupId
        if (GameAuthorizedPrefs.instance.getShowGameHead(imGroupId)) {
            ViewUtils.showView(layoutHead)
        } else {
            ViewUtils.hideView(layoutHead)
        }
    }

    /**
     * Every event is consumed, so child views and parents never receive touches that land on this
     * view's own area.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, a press at y=100 and a move to y=170 gives 70, which passes the 60
                // threshold and shows the header. Because the start point is never reset, each
                // further move past the threshold shows the header and saves the flag again.
                val diffY = event.y - lastTouchY
                if (abs(diffY) >= MIN_DRAG_DISTANCE) {
                    setLayoutHeadVisible(diffY > 0)
                }
            }
        }
        return true
    }

    /**
     * Each call writes the flag to prefs, even when the header is already in that state.
     */
    private fun setLayoutHeadVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.showView(layoutHead)
            GameAuthorizedPrefs.instance.saveShowGameHead(groupId,true)
        } else {
            ViewUtils.hideView(layoutHead)
            GameAuthorizedPrefs.instance.saveShowGameHead(groupId,false)
        }
    }

    /**
     * 累计外部滑动的距离 超过阈值后切换头部的显示
     */
    fun onScroll(dy: Int) {
        // Deltas of opposite sign cancel out. For example, 25, 25 and 15 add up to 65, which shows
        // the header and resets the total to 0. A total of -60 or below hides it.
        scrollDistance += dy
        if (abs(scrollDistance) >= MIN_DRAG_DISTANCE) {
            setLayoutHeadVisible(scrollDistance > 0)
            scrollDistance = 0
        }
    }
}
