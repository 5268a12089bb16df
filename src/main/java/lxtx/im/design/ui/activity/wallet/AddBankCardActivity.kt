/*
 * Collects a bank card's holder name, bank, branch and number, filters the text typed into the
 * first three fields, and binds all four fields to the view model's live data. The finish button's
 * enabled state comes from the model, and a tap hands off to SubmitAction, which asks the model to
 * bind the card. When the model reports success, the `type` and `close` arguments decide whether
 * to post a bus event or open the next screen, and then the activity closes.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import app.live.bindEditText
import app.live.bindEnabled
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.AddBankCardViewModel
import app.im.util.NavBarUtil
import app.im.util.SpaceTextWatcher
import rx.bus.send
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.util.StatusBarUtil
import java.util.regex.Pattern

@Creator
class AddBankCardActivity : BaseActivity<AddBankCardViewModel>() {
    /**
     * Length cap used by the LengthFilter, which runs only after the regex filter has accepted the
     * edit.
     */
    private val maxLength = 20
    private val nameRegex = "[a-zA-Z|\u4e00-\u9fa5]+"
    private val emptyString = ""
    // Drops any input that is not made of letters or Chinese characters
    private var regexFilter = object : InputFilter {
        // Returning null keeps the edit and returning the empty string discards it. Because
        // `source` is the whole inserted chunk, pasting "Ab1" is rejected entirely. Deletions pass
        // an empty source that fails the `+` match, but the returned empty text is what a deletion
        // inserts anyway.
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            val matcher = Pattern.compile(nameRegex).matcher(source.toString())
            if (!matcher.matches()) {
                return emptyString
            }
            return null
        }
    }

    /**
     * One shared array serves three fields; the regex filter comes first in it.
     */
    private val filterList: Array<InputFilter> by lazy {
        arrayOf(regexFilter, InputFilter.LengthFilter(maxLength))
    }

    /**
     * Optional argument that defaults to 0; when it is 2, success posts a bus event instead of
     * opening another screen.
     */
    @Arg(optional = true) var close = 0
    @Arg var type = 0
    private val etHolderName: EditText by bindView(R.id.wallet_et_holder_name)
    //银行名称
    private val etBankType: EditText by bindView(R.id.wallet_et_bank_type)
    //银行支行
    private val etBankSubBranch: EditText by bindView(R.id.wallet_et_bank_name)
    //银行卡号
    private val etBankNumber: EditText by bindView(R.id.wallet_et_bank_number)
    //完成
    private val tvFinish: TextView by bindView(R.id.wallet_tv_finish)

    override val layoutId get() = R.layout.activity_add_bank_card

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.wallet_add_bank)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // The card-number field gets no filterList, so the name regex never blocks its digits.
        etBankNumber.addTextChangedListener(SpaceTextWatcher(etBankNumber))
        etHolderName.filters = filterList
        etBankType.filters = filterList
        etBankSubBranch.filters= filterList
        model.liveBindBankCard.observe(this)
        model.liveOtcLoginType.observe(this)

        model.liveBankNumber.bindEditText(etHolderName)
        model.liveBankSubBranch.bindEditText(etBankType)
        model.liveBankType.bindEditText(etBankSubBranch)
        model.liveHolderName.bindEditText(etBankNumber)

        model.liveBankFinishEnabled.bindEnabled(tvFinish)
        tvFinish.click(SubmitAction(model, this))
        // Both branches finish the activity; `type` 0 opens SelectBankCardActivity with 0, and any
        // other value opens PlatformWithdrawalsActivity.
        model.liveBindSuccess.observe {
            when(type){
                0 -> {
                    if (close==2){
                        Bus.get().send(124)
                    } else {
                        SelectBankCardActivityCreator.create(0).get(this)
                    }
                    finish()
                }
                else ->{
                    if (close==2){
                        Bus.get().send(124)
                    } else {
                        PlatformWithdrawalsActivityCreator.create().get(this)
                    }
                    finish()
                }
            }
        }
    }
}
