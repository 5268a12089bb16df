/*
 * Lays out one CallImage per group-call member in a square grid and runs a repeating timer that
 * drives their loading animation. setMemberList builds the children and itemList together.
 * calculationWeight derives cell size and column count from the width stored by onSizeChanged, and
 * onLayout places each child with them. The refresh methods find items by callId, change them and
 * invalidate; setMemberList, refreshTalking and refreshTip also re-run initTimeTask, which starts
 * or stops the timer from the members' statuses. Detach cancels the timer and attach re-checks it.
 */
package lxtx.im.view.talk

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import lxtx.im.model.groupChat.GroupTalkMember
import java.util.Timer
import java.util.TimerTask

class GroupTalkingAvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var viewHeight = 0

    private var viewWidth = 0

    /**
     * Side length in pixels of each square cell; it stays 0 until a width is known, which makes
     * onLayout compute it.
     */
    private var itemWeight = 0

    /**
     * Guards against scheduling twice, and means cancel is only called on a running timer.
     */
    private var hasTimerStart = false

    private var halfItemWeight = 0

    private var columnNumber = 2

    /**
     * Kept in step with the children by setMemberList and removeMember; the refresh methods search
     * this list, not the view hierarchy.
     */
    var itemList = ArrayList<CallImage>()

    private var loopDelay: Long = 300

    private var mTimer = Timer()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Covers members set before the first size change, when calculationWeight returned early
        // because viewWidth was 0.
        if (itemWeight == 0) {
            calculationWeight()
        }

        val count = childCount

        for (i in 0 until count) {
            val posX = i % columnNumber
            val posY = i / columnNumber
            val view = getChildAt(i)
            // Row-major placement: with width 300 and five children, cells are 100 px in 3
            // columns, so child 4 gets posX 1, posY 1 and the box (100,100)-(200,200).
            view.layout(posX * itemWeight, posY * itemWeight, posX * itemWeight + itemWeight, posY * itemWeight + itemWeight)
            //如果只有3条数据，第三个居中
            if (childCount == 3 && i == 2) {
                // With width 200 the cell is 100 and half is 50, so the third child moves from
                // (0,100)-(100,200) to (50,100)-(150,200).
                view.layout(posX * itemWeight + halfItemWeight, posY * itemWeight, posX * itemWeight + itemWeight + halfItemWeight, posY * itemWeight + itemWeight)
            }

        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewHeight = height
        viewWidth = width
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initTimeTask()
    }

    override fun onDetachedFromWindow() {
        if (hasTimerStart) {
            mTimer.cancel()
            hasTimerStart = false
        }
        super.onDetachedFromWindow()
    }

    fun setMemberList(data: List<GroupTalkMember>) {
        itemList.clear()
        removeAllViews()
        data.forEach {
            val itemView = CallImage(context, null, it.userAvatarUrl, it.account, it.status)
            addView(itemView)
            itemList.add(itemView)
        }
        calculationWeight()
        invalidate()
        initTimeTask()
    }


    fun removeMember(account: String) {
        val it = itemList.iterator()
        while (it.hasNext()) {
            val itemView = it.next()
            // Only the first item with this callId is removed, and the grid is then resized, so
            // going from five members to four switches back to two columns.
            if (itemView.callId == account) {
                it.remove()
                removeView(itemView)
                break
            }
        }
        calculationWeight()
        invalidate()

    }

    fun removeAvatar(account: String) = removeMember(account)

    /** The member is in the channel: its loading overlay goes. */
    fun addTalking(account: String) = refreshTalking(account)

    fun update(account: String, status: Int) = refreshTip(account, status)

    /**
     * Marks who speaks now. The bus sends the speakers' accounts (event 182), so plain accounts are
     * taken as well as members.
     */
    fun updateTalkingMembers(speakers: List<*>) =
        refreshSpeaking(speakers.map { if (it is GroupTalkMember) it.account else it.toString() })

    private fun calculationWeight() {
        if (viewWidth == 0) {
            return
        }
        // Up to four members use two columns and five or more use three; the view height is not
        // considered.
        if (itemList.size > 4) {
            itemWeight = viewWidth / 3
            columnNumber = 3
        } else {
            itemWeight = viewWidth / 2
            columnNumber = 2
        }

        halfItemWeight = itemWeight.div(2)
    }

    fun refreshTalking(account: String) {
        for (i in itemList.indices) {
            if (itemList[i].callId == account) {
                itemList[i].hideLoading()
            }
        }
        invalidate()
        initTimeTask()
    }

    /**
     * Each item is cleared first and set only if its callId is in the list, so an empty list
     * clears every speaking mark.
     */
    fun refreshSpeaking(speakingIdList: List<String>) {
        for (i in itemList.indices) {
            itemList[i].setSpeaking(false)
            for (speaking in speakingIdList) {
                if (itemList[i].callId == speaking) {
                    itemList[i].setSpeaking(true)
                    break
                }
            }
        }
        invalidate()
    }

    fun refreshTip(account: String, status: Int) {
        for (i in itemList.indices) {
            if (itemList[i].callId == account) {
                itemList[i].updateStatus(status)
            }
        }
        invalidate()
        initTimeTask()
    }

    // Runs the loading animation on every member until all of them have status 100
    private fun initTimeTask() {
        // An empty item list counts as all members at status 100 and stops the timer.
        var allTalking = true
        itemList.forEach {
            if (it.status != 100) {
                allTalking = false
            }
        }
        if (allTalking) {
            if (hasTimerStart) {
                mTimer.cancel()
                hasTimerStart = false
            }
        } else {
            if (!hasTimerStart) {
                // A fresh Timer is needed because a cancelled java.util.Timer cannot schedule
                // again.
                mTimer = Timer()
                val task = object : TimerTask() {
                    override fun run() {
                        // Ticks on the Timer's own thread every loopDelay ms; the views are
                        // touched on the main thread.
                        post {
                            itemList.forEach {
                                it.startLoading()
                            }
                        }
                    }
                }
                // First tick after 300 ms, then every 300 ms, until initTimeTask or detach cancels
                // it.
                mTimer.schedule(task, loopDelay, loopDelay)
                hasTimerStart = true
            }
        }
    }

}
