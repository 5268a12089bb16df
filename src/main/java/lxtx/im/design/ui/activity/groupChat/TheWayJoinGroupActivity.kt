/*
 * Screen where a group member picks how others may join the group: not allowed, no verification,
 * verification (by reason, by an admin question, or by a question with an answer), or pay to join.
 * setViews starts loading the group's current settings, then wires the controls, then subscribes
 * to the view model. The saved verifyInfo.type is turned into two flags: choiceModelFlag for the
 * top-level choice and choiceVerifyModelFlag for the verification sub-mode. Every click or edit
 * passes all inputs to vm.updateConfirmState, and the view model's clickable stream enables
 * tvConfirm. Confirm sends the combined way to the server, saves it, and returns it to the caller.
 */
package lxtx.im.design.ui.activity.groupChat

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.ui.NavBarStyler
import lib.chat.ui.activity.BaseActivity
import lxtx.im.design.ui.dialog.CommonDialog
import lib.chat.util.ActivityUtils
import lib.chat.util.bindTo
import lib.chat.util.disposeWith

import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.TheWayJoinGroupViewModel

import app.live.bindClickable as bindIsClickable
import app.live.bindText

import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.clickWithTrigger as onThrottleClick
import vector.ext.ui.onTextChanged as textChanges

/**
 * 加入群聊方式设置
 */
@Creator
class TheWayJoinGroupActivity : BaseActivity<TheWayJoinGroupViewModel>() {

    /**
     * Three numbering schemes live here. VERIFY_TYPE_* are the verifyInfo.type values read in
     * initVm. PERMISSION_* values go in choiceModelFlag. JOIN_WAY_* values go in
     * choiceVerifyModelFlag. vm.getJoinWay combines the two flags back into one way.
     */
    companion object {

        // 入群验证方式（对应 verifyInfo.type）
        const val VERIFY_TYPE_NO_ALLOW_JOIN: Int = 0

        const val VERIFY_TYPE_NO_NEED_VERIFY: Int = 1

        const val VERIFY_TYPE_NEED_REASON: Int = 2

        const val VERIFY_TYPE_NEED_ADMIN_VERIFY: Int = 3

        const val VERIFY_TYPE_NEED_RIGHT_ANSWER: Int = 4

        /**
         * Maps to PERMISSION_PAY_JOIN in initVm, which also loads the pay coin id, name and amount
         * into the view model.
         */
        const val VERIFY_TYPE_PAY_JOIN: Int = 5

        // 入群方式
        const val PERMISSION_NO_ALLOW_JOIN: Int = 0

        const val PERMISSION_NO_NEED_VERIFY: Int = 1

        const val PERMISSION_NEED_VERIFY: Int = 2

        //设置支付购买才能加入群聊
        const val PERMISSION_PAY_JOIN: Int = 3

        /**
         * A JOIN_WAY value is set only through the verification sub-group, whose layout is shown
         * only while choiceModelFlag is PERMISSION_NEED_VERIFY.
         */
        const val JOIN_WAY_NEED_REASON = 0

        /**
         * Key under which the confirmed way, the Int from vm.getJoinWay, goes back to the caller
         * in the result Intent.
         */
        const val EXTRA_JOIN_GROUP_WAY = "joinGroupWay"

        const val JOIN_WAY_NEED_ADMIN_VERIFY : Int = 1

        const val JOIN_WAY_NEED_RIGHT_ANSWER = 2

    }

    /**
     *  入群方式
     */
    private var choiceModelFlag = 0

    // 最近选中的入群方式按钮，取消付费入群时恢复选中
    private var beChoiceRadioButton: RadioButton? = null

    /**
     * Built on the first pay click by a non-host and reused after that; its positive button only
     * closes it.
     */
    private val commonDialog by lazy {
        CommonDialog.build(this@TheWayJoinGroupActivity) {
            setPositiveButton(R.string.confirm) {
                close()
            }
            setMessage(R.string.group_only_host_set_pay)
        }
    }

    /**
     * 群Id
     */
    @Arg
    var groupId: String = ""

    /**
     * 用户的身份
     */
    @Arg
    var identify: String = ""

    /**
     * 验证方式
     */
    private var choiceVerifyModelFlag: Int = -1

    /**
     * Cleared when pay-to-join is selected, so none of its buttons stays checked next to the pay
     * button.
     */
    private val rgGroupPermissionWay: RadioGroup by bindView(R.id.group_rg_permission_way)

    private val rgSetVerifyWay: RadioGroup by bindView(R.id.group_set_permission_way)

    /**
     * Holds the verification sub-options; each handler shows it only for the need-verify choice
     * and hides it for every other choice.
     */
    private val rlSetPermissionLayout: RelativeLayout by bindView(R.id.group_set_permission_layout)

    private val rlAdministratorVerifyLayout: RelativeLayout by bindView(R.id.rv_administrator_verify)

    private val llAnswerQuestionLayout: LinearLayout by bindView(R.id.group_answer_question_layout)

    private val rbJoinByPay: RadioButton by bindView(R.id.group_join_by_pay)

    private val rbNeedVerify: RadioButton by bindView(R.id.group_tb_need_verify)

    private val rbNoNeedVerify: RadioButton by bindView(R.id.group_no_need_verify)

    private val rbNoAllowJoin: RadioButton by bindView(R.id.group_no_allow_join)

    private val rbNeedReason: RadioButton by bindView(R.id.group_need_reason)

    private val rbNeedAdministratorVerify: RadioButton by bindView(R.id.group_need_administrator_verify)

    private val rbNeedRightAnswer: RadioButton by bindView(R.id.group_need_right_answer)

    private val tvGroupCurrency: TextView by bindView(R.id.group_currency)

    private val tvConfirm: TextView by bindView(R.id.group_tv_confirm)

    private val edJoinGroupQuestion: EditText by bindView(R.id.group_join_group_question)

    private val edAdministratorQuestion: EditText by bindView(R.id.group_administrator_question)

    private val edUserAnswer: EditText by bindView(R.id.group_user_answer)

    /**
     * Each top-level handler sets choiceModelFlag, unchecks the pay button and records itself in
     * beChoiceRadioButton. A cancelled pay selection can then re-check that button. Each handler
     * ends by re-checking the confirm state.
     */
    private fun initRadioButton() {
        rbNoNeedVerify.onThrottleClick {
            choiceModelFlag = PERMISSION_NO_NEED_VERIFY
            rbJoinByPay.isChecked = false
            beChoiceRadioButton = rbNoNeedVerify
            rlSetPermissionLayout.visibility = View.GONE
            checkButtonIsEnable()
        }

        rbNeedVerify.onThrottleClick {
            choiceModelFlag = PERMISSION_NEED_VERIFY
            beChoiceRadioButton = rbNeedVerify
            rbJoinByPay.isChecked = false
            rlSetPermissionLayout.visibility = View.VISIBLE
            checkButtonIsEnable()
        }

        rbNoAllowJoin.onThrottleClick {
            choiceModelFlag = PERMISSION_NO_ALLOW_JOIN
            beChoiceRadioButton = rbNoAllowJoin
            rbJoinByPay.isChecked = false
            rlSetPermissionLayout.visibility = View.GONE
            checkButtonIsEnable()
        }

        // Clicking pay does not change choiceModelFlag here. When identify is "1", pay setup opens
        // with request code 1017. Otherwise the dialog shows and false is emitted on
        // getPayJoinSelected, whose subscriber in initVm re-checks the previous choice.
        rbJoinByPay.onThrottleClick {
            if (identify == "1") {
                SetPayToJoinGroupActivityCreator.create().start(this@TheWayJoinGroupActivity, 1017)
            } else {
                commonDialog.showDialog()
                vm.getPayJoinSelected().onNext(false)
            }
        }

        // The three text watchers re-check on every edit, so the confirm button follows the typed
        // question and answer fields.
        edAdministratorQuestion.textChanges {
            checkButtonIsEnable()
        }

        edJoinGroupQuestion.textChanges {
            checkButtonIsEnable()
        }

        edUserAnswer.textChanges {
            checkButtonIsEnable()
        }

        // way comes from both flags, and the view model picks which question field to send. Only
        // in the success callback does it toast, cache the same values with saveJoinGroupWay, set
        // RESULT_OK with the way, and finish. The observer is disposed with the activity.
        tvConfirm.onThrottleClick {
            val way = vm.getJoinWay(choiceModelFlag, choiceVerifyModelFlag)
            val question = vm.getQuestion(way, edJoinGroupQuestion.text.toString(), edAdministratorQuestion.text.toString())
            vm.setJoinGroupWay(groupId, way, question, edUserAnswer.text.toString(), vm.getPayCoinId(), vm.getPayAmount()).observe(this@TheWayJoinGroupActivity, {
                toast(getString(R.string.group_set_join_way_success))
                vm.saveJoinGroupWay(groupId, way, question, edUserAnswer.text.toString(), vm.getPayCoinId(), vm.getPayAmount())
                setResult(RESULT_OK, Intent().putExtra(EXTRA_JOIN_GROUP_WAY, way))
                finish()
            }).disposeWith(this@TheWayJoinGroupActivity)
        }

        // A RadioGroup listener also fires when a child is checked in code. So the isChecked calls
        // in initVm run through here, setting choiceVerifyModelFlag again and toggling the two
        // sub-layouts. The empty else covers a cleared check (id -1) and leaves state unchanged.
        rgSetVerifyWay.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.group_need_administrator_verify -> {
                    choiceVerifyModelFlag = JOIN_WAY_NEED_ADMIN_VERIFY
                    rlAdministratorVerifyLayout.visibility = View.VISIBLE
                    llAnswerQuestionLayout.visibility = View.GONE
                    checkButtonIsEnable()
                }
                R.id.group_need_reason -> {
                    choiceVerifyModelFlag = JOIN_WAY_NEED_REASON
                    rlAdministratorVerifyLayout.visibility = View.GONE
                    llAnswerQuestionLayout.visibility = View.GONE
                    checkButtonIsEnable()
                }
                R.id.group_need_right_answer -> {
                    choiceVerifyModelFlag = JOIN_WAY_NEED_RIGHT_ANSWER
                    rlAdministratorVerifyLayout.visibility = View.GONE
                    llAnswerQuestionLayout.visibility = View.VISIBLE
                    checkButtonIsEnable()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 根据当前的输入和选择刷新确认按钮的状态
     */
    private fun checkButtonIsEnable() {
        // Sends all seven inputs on every call. The view model alone decides whether confirm is
        // clickable and emits that through getConfirmClickable, which initVm binds to tvConfirm.
        vm.updateConfirmState(edJoinGroupQuestion.text.toString(), edAdministratorQuestion.text.toString(), edUserAnswer.text.toString(), vm.getPayCoinId(), vm.getPayAmount(), choiceModelFlag, choiceVerifyModelFlag)
    }

    /**
     * Binds the currency label and confirm clickability, then rebuilds the screen from the loaded
     * group. A null verifyInfo or an unknown type falls back to no verification.
     */
    private fun initVm() {
        tvGroupCurrency.bindText(vm.getCurrencyText())
        tvConfirm.bindIsClickable(vm.getConfirmClickable())
        vm.getGroupResult().subscribe {
            if (it.verifyInfo == null) {
                choiceModelFlag = PERMISSION_NO_NEED_VERIFY
                rbNoNeedVerify.isChecked = true
                beChoiceRadioButton = rbNoNeedVerify
                rlSetPermissionLayout.visibility = View.GONE
            } else {
                // Example: type 3 gives choiceModelFlag 2 (PERMISSION_NEED_VERIFY) and
                // choiceVerifyModelFlag 1 (JOIN_WAY_NEED_ADMIN_VERIFY). Checking
                // rbNeedAdministratorVerify then fires the sub-group listener, which shows the
                // administrator layout.
                when (it.verifyInfo?.type) {
                    VERIFY_TYPE_NO_ALLOW_JOIN -> {
                        choiceModelFlag = PERMISSION_NO_ALLOW_JOIN
                        rbNoAllowJoin.isChecked = true
                        beChoiceRadioButton = rbNoAllowJoin
                        rlSetPermissionLayout.visibility = View.GONE
                    }
                    VERIFY_TYPE_NO_NEED_VERIFY -> {
                        choiceModelFlag = PERMISSION_NO_NEED_VERIFY
                        rbNoNeedVerify.isChecked = true
                        beChoiceRadioButton = rbNoNeedVerify
                        rlSetPermissionLayout.visibility = View.GONE
                    }
                    VERIFY_TYPE_NEED_REASON -> {
                        choiceModelFlag = PERMISSION_NEED_VERIFY
                        choiceVerifyModelFlag = JOIN_WAY_NEED_REASON
                        rbNeedVerify.isChecked = true
                        rbNeedReason.isChecked = true
                        beChoiceRadioButton = rbNeedVerify
                        rlSetPermissionLayout.visibility = View.VISIBLE
                    }
                    VERIFY_TYPE_NEED_ADMIN_VERIFY -> {
                        choiceModelFlag = PERMISSION_NEED_VERIFY
                        choiceVerifyModelFlag = JOIN_WAY_NEED_ADMIN_VERIFY
                        rbNeedVerify.isChecked = true
                        rbNeedAdministratorVerify.isChecked = true
                        beChoiceRadioButton = rbNeedVerify
                        rlSetPermissionLayout.visibility = View.VISIBLE
                        edJoinGroupQuestion.setText(it.verifyInfo?.question)
                    }
                    VERIFY_TYPE_NEED_RIGHT_ANSWER -> {
                        choiceModelFlag = PERMISSION_NEED_VERIFY
                        choiceVerifyModelFlag = JOIN_WAY_NEED_RIGHT_ANSWER
                        rbNeedVerify.isChecked = true
                        rbNeedRightAnswer.isChecked = true
                        beChoiceRadioButton = rbNeedVerify
                        rlSetPermissionLayout.visibility = View.VISIBLE
                        edAdministratorQuestion.setText(it.verifyInfo?.question)
                        edUserAnswer.setText(it.verifyInfo?.answer)
                    }
                    // beChoiceRadioButton is not set in this branch, so a later pay cancellation
                    // restores whatever button was recorded before, or nothing if none was.
                    VERIFY_TYPE_PAY_JOIN -> {
                        choiceModelFlag = PERMISSION_PAY_JOIN
                        rlSetPermissionLayout.visibility = View.GONE
                        rbJoinByPay.isChecked = true
                        vm.setPayCoinId(it.verifyInfo?.payCoinId.toString())
                        vm.setPayCoinName(it.verifyInfo?.payCoinName.toString())
                        vm.setPayAmount(it.verifyInfo?.payAmount ?: "")
                        // Amount, a space, then the coin name; amount "10" and name "ABC" show as
                        // "10 ABC".
                        vm.getCurrencyText().onNext("${vm.getPayAmount() + " "}${it.verifyInfo?.payCoinName}")
                    }
                    else -> {
                        choiceModelFlag = PERMISSION_NO_NEED_VERIFY
                        rbNoNeedVerify.isChecked = true
                        beChoiceRadioButton = rbNoNeedVerify
                        rlSetPermissionLayout.visibility = View.GONE
                    }
                }
            }
            // Runs after every branch so the confirm state reflects the values just restored.
            checkButtonIsEnable()
        }

        // false re-checks the last non-pay button and unchecks pay. true sets PERMISSION_PAY_JOIN,
        // clears the permission group and the previous button, and hides the verification options.
        vm.getPayJoinSelected().subscribe {
            if (!it) {
                beChoiceRadioButton?.isChecked = true
                rbJoinByPay.isChecked = false
            } else {
                choiceModelFlag = PERMISSION_PAY_JOIN
                rgGroupPermissionWay.clearCheck()
                beChoiceRadioButton?.isChecked = false
                rlSetPermissionLayout.visibility = View.GONE
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_the_way_join_group

    /**
     * initRadioButton attaches the listeners before initVm subscribes, so restoring saved settings
     * goes through the same listeners a user's clicks would.
     */
    override fun setViews() {
        super.setViews()
        vm.loadGroupInfo(groupId, "").bindTo(this@TheWayJoinGroupActivity)
        initRadioButton()
        initVm()
    }

    /**
     * Runs the shared activity setup, then sets the bar title.
     */
    override fun initNavBar() {
        ActivityUtils.setup(this)
        NavBarStyler.setTitle(navBar, R.string.group_join_group_way)
    }
}
