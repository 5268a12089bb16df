/*
 * Drives the join-way settings page. It loads the group's current way, maps the page's permission
 * and sub-option to a verify type, decides whether Confirm is enabled and sends the chosen way.
 * Results reach the page through SubjectLive streams, which post values and can be observed
 * without a lifecycle owner. A price comes back from SetPayToJoinGroupActivity through
 * onActivityResult into the payCoin fields. saveJoinGroupWay stores a way in a process-wide map so
 * that loadGroupInfo can show it before the server answers.
 */
package lxtx.im.design.viewModel.groupChat

import android.app.Activity
import android.content.Intent
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.viewModel.chat.chatPlugin.cache.EventLive
import lxtx.im.design.repo.grouprepo.GroupVerifyRepo
import lxtx.im.design.ui.activity.groupChat.SetPayToJoinGroupActivity
import lxtx.im.design.ui.activity.groupChat.TheWayJoinGroupActivity
import lxtx.im.model.groupChat.GroupJoinWay
import lxtx.im.model.groupChat.GroupVerifyInfo

/** An EventLive used like an Rx subject: onNext emits, subscribe observes. */
class SubjectLive<T> : EventLive<T>() {
    fun onNext(value: T) {
        post(value)
    }

    /** Observes without a lifecycle owner, as Observable.subscribe does. */
    fun subscribe(block: (T) -> Unit) = observe(null, block)
}

/**
 * How people join a group: the current way (loaded), the price of paying to join and whether the
 * choice on the page is complete enough to confirm.
 */
class TheWayJoinGroupViewModel : BaseViewModel() {

    private val repo = GroupVerifyRepo()

    /**
     * The chosen price as amount then coin name; for example, amount 10 and coin X give "10 X".
     */
    private val currencyText = SubjectLive<String>()
    private val confirmClickable = SubjectLive<Boolean>()
    private val payJoinSelected = SubjectLive<Boolean>()
    private val groupResult = SubjectLive<GroupJoinWay>()

    /**
     * The price last picked on SetPayToJoinGroupActivity, empty until one is picked; the page can
     * also set these fields directly.
     */
    private var payCoinId = ""
    private var payCoinName = ""
    private var payAmount = ""

    fun getGroupResult(): SubjectLive<GroupJoinWay> = groupResult

    fun getCurrencyText(): SubjectLive<String> = currencyText

    fun getConfirmClickable(): Live<Boolean> = confirmClickable

    /** true once a price is set (pay to join chosen), false when the choice is undone. */
    fun getPayJoinSelected(): SubjectLive<Boolean> = payJoinSelected

    fun getPayCoinId() = payCoinId

    fun setPayCoinId(id: String) {
        payCoinId = id
    }

    fun setPayCoinName(name: String) {
        payCoinName = name
    }

    fun getPayAmount() = payAmount

    fun setPayAmount(amount: String) {
        payAmount = amount
    }

    /** The group's current way; a saved way shows at once, the server's when it comes. */
    fun loadGroupInfo(groupId: String, @Suppress("UNUSED_PARAMETER") account: String): ActionLive<GroupJoinWay> {
        // The saved way is emitted at once, and once the request succeeds the server's way is
        // emitted as well, so the page can receive two results.
        saved[groupId]?.let { groupResult.onNext(it) }
        return repo.joinWay(groupId).onSuccess { groupResult.onNext(it) }.onError { toast(it) }
    }

    /** The verify type (TheWayJoinGroupActivity.VERIFY_TYPE_*) of a permission and its sub-option. */
    fun getJoinWay(permission: Int, verifyWay: Int): Int = when (permission) {
        // Examples: PAY_JOIN with any sub-option gives VERIFY_TYPE_PAY_JOIN, NEED_VERIFY with an
        // unknown sub-option gives VERIFY_TYPE_NEED_REASON, and an unknown permission gives
        // VERIFY_TYPE_NO_NEED_VERIFY.
        TheWayJoinGroupActivity.PERMISSION_NO_ALLOW_JOIN -> TheWayJoinGroupActivity.VERIFY_TYPE_NO_ALLOW_JOIN
        TheWayJoinGroupActivity.PERMISSION_NEED_VERIFY -> when (verifyWay) {
            TheWayJoinGroupActivity.JOIN_WAY_NEED_ADMIN_VERIFY -> TheWayJoinGroupActivity.VERIFY_TYPE_NEED_ADMIN_VERIFY
            TheWayJoinGroupActivity.JOIN_WAY_NEED_RIGHT_ANSWER -> TheWayJoinGroupActivity.VERIFY_TYPE_NEED_RIGHT_ANSWER
            else -> TheWayJoinGroupActivity.VERIFY_TYPE_NEED_REASON
        }
        TheWayJoinGroupActivity.PERMISSION_PAY_JOIN -> TheWayJoinGroupActivity.VERIFY_TYPE_PAY_JOIN
        else -> TheWayJoinGroupActivity.VERIFY_TYPE_NO_NEED_VERIFY
    }

    /** The question of a way: the manager's question, or the one with a right answer. */
    fun getQuestion(way: Int, joinQuestion: String, answerQuestion: String): String = when (way) {
        // Every other way carries no question and yields an empty string.
        TheWayJoinGroupActivity.VERIFY_TYPE_NEED_ADMIN_VERIFY -> joinQuestion
        TheWayJoinGroupActivity.VERIFY_TYPE_NEED_RIGHT_ANSWER -> answerQuestion
        else -> ""
    }

    fun updateConfirmState(joinQuestion: String, answerQuestion: String, answer: String, coinId: String, amount: String,
                           permission: Int, verifyWay: Int) {
        // Each call emits a fresh state. For example, NEED_VERIFY with RIGHT_ANSWER, question "Q"
        // and a blank answer gives false. An unknown sub-option of NEED_VERIFY is false, and any
        // permission other than NEED_VERIFY and PAY_JOIN is true.
        confirmClickable.onNext(when (permission) {
            TheWayJoinGroupActivity.PERMISSION_NEED_VERIFY -> when (verifyWay) {
                TheWayJoinGroupActivity.JOIN_WAY_NEED_REASON -> true
                TheWayJoinGroupActivity.JOIN_WAY_NEED_ADMIN_VERIFY -> joinQuestion.isNotBlank()
                TheWayJoinGroupActivity.JOIN_WAY_NEED_RIGHT_ANSWER -> answerQuestion.isNotBlank() && answer.isNotBlank()
                else -> false
            }
            TheWayJoinGroupActivity.PERMISSION_PAY_JOIN -> coinId.isNotBlank() && amount.isNotBlank()
            else -> true
        })
    }

    fun setJoinGroupWay(groupId: String, way: Int, question: String, answer: String, coinId: String, amount: String): ActionLive<Code> {
        // Only the fields the way uses are sent: the answer only for RIGHT_ANSWER, the coin and
        // amount only for PAY_JOIN, and empty strings otherwise. The question is always sent as
        // given.
        val pay = way == TheWayJoinGroupActivity.VERIFY_TYPE_PAY_JOIN
        return repo.setJoinWay(groupId, way, question, if (way == TheWayJoinGroupActivity.VERIFY_TYPE_NEED_RIGHT_ANSWER) answer else "",
            if (pay) coinId else "", if (pay) amount else "").onError { toast(it) }
    }

    /** Keeps the way set, so the page shows it again before the server answers. */
    fun saveJoinGroupWay(groupId: String, way: Int, question: String, answer: String, coinId: String, amount: String) {
        // Unlike setJoinGroupWay, this stores every argument as passed; the coin name comes from
        // this model's payCoinName, not from the arguments.
        saved[groupId] = GroupJoinWay().also {
            it.groupId = groupId
            it.verifyInfo = GroupVerifyInfo().apply {
                type = way
                this.question = question
                this.answer = answer
                payCoinId = coinId
                payCoinName = this@TheWayJoinGroupViewModel.payCoinName
                payAmount = amount
            }
        }
    }

    /** The result of SetPayToJoinGroupActivity: the price, or nothing when the user backed out. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored.
        if (requestCode != REQUEST_PAY) return
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras become empty strings, and any empty value keeps Confirm disabled
            // below.
            payCoinId = data.getStringExtra(SetPayToJoinGroupActivity.EXTRA_COIN_ID).orEmpty()
            payCoinName = data.getStringExtra(SetPayToJoinGroupActivity.EXTRA_COIN_NAME).orEmpty()
            payAmount = data.getStringExtra(SetPayToJoinGroupActivity.EXTRA_PAY_AMOUNT).orEmpty()
            currencyText.onNext("$payAmount $payCoinName")
            payJoinSelected.onNext(true)
            // For example, a coin with an empty amount gives false.
            confirmClickable.onNext(payCoinId.isNotBlank() && payAmount.isNotBlank())
        } else {
            // Backing out, or OK without data, clears the pay choice but leaves the earlier price
            // fields and the currency text as they were.
            payJoinSelected.onNext(false)
        }
    }

    companion object {
        const val REQUEST_PAY = 1017

        /**
         * Belongs to the companion, so it is shared by every instance for the life of the process
         * and keyed by group id; a way saved on one visit is seen on the next.
         */
        private val saved = HashMap<String, GroupJoinWay>()
    }
}
