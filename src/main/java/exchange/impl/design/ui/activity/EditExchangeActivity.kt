/*
 * A screen for creating or editing an exchange listing, driven by EditExchangeViewModel: setViews
 * binds every field to the view model's LiveData, wires the click handlers, subscribes to its
 * result and event streams and then calls init with the launch arguments. User actions go to view
 * model calls such as create, publish, close or modify. Their outcomes come back as LiveData
 * results that either finish the screen after posting 1001 on EventHub or open a confirmation
 * dialog that does so. Location is started last, through MapPresenter with the view model as the
 * listener.
 */
package exchange.impl.design.ui.activity

import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import exchange.impl.R
import exchange.impl.design.ui.adapter.ExchangeOffDaysAdapter
import exchange.impl.design.viewModel.EditExchangeViewModel
import exchange.impl.interceptor.AreaCodeInterceptor
import exchange.impl.model.ExchangeCurrencyList
import exchange.impl.model.ExchangeOrderDetail
import im.map.MapPresenter
import im.map.OnPlaceProxyInitedListener
import im.map.builder.PlaceClientOptionsBuilder
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.EventHub
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.amountWithCurrency
import lib.chat.ext.bindChecked
import lib.chat.ext.decimalInput
import lib.chat.ext.formatInput
import lib.chat.ext.toast
import lib.chat.ext.valueText
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.dialog.InputPwdDialog
import lib.chat.util.SpanUtils
import lib.chat.view.CommonPopupWindow
import lib.chat.view.HorizontalDivider
import app.live.bindEditText
import app.live.bindText
import app.live.bindEnabled
import app.live.bindSelectEnd
import app.live.bindSelected
import app.live.bindVisibility
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.util.Res
import vector.util.StatusBarUtil
import java.text.DecimalFormat

/**
 * Both launch arguments are optional; a non-null goodsInfo switches the title to edit mode and
 * focuses the max-amount field, while null means a new listing.
 */
@Creator
class EditExchangeActivity: BaseActivity<EditExchangeViewModel>() {

    @Arg(optional = true)
    var currency: ExchangeCurrencyList.CurrencyEntity? = null

    @Arg(optional = true)
    var goodsInfo: ExchangeOrderDetail? = null

    private val layoutGoodsNum: RelativeLayout by bindView(R.id.exchange_edit_layout_goods_num)

    private val tvGoodsNum: TextView by bindView(R.id.exchange_edit_tv_goods_num)

    private val tvRuleTips: TextView by bindView(R.id.exchange_edit_tv_rule_tips)

    private val etOriginAmount: EditText by bindView(R.id.exchange_edit_et_origin_amount)

    private val tvOriginCurrency: TextView by bindView(R.id.exchange_edit_tv_origin_currency)

    private val tvRate: TextView by bindView(R.id.exchange_edit_tv_rate)

    private val tvProgress: TextView by bindView(R.id.exchange_edit_tv_progress)

    private val tvTargetCurrency: TextView by bindView(R.id.exchange_edit_tv_target_currency)

    private val etTargetAmount: EditText by bindView(R.id.exchange_edit_et_target_amount)

    private val tvLimitCurrency: TextView by bindView(R.id.exchange_edit_tv_limit_currency)

    private val etMaxAmount: EditText by bindView(R.id.exchange_edit_et_max_amount)

    private val layoutOffline: LinearLayout by bindView(R.id.exchange_edit_layout_offline_days)

    private val tvMinaMount: TextView by bindView(R.id.exchange_edit_tv_min_amount)

    private val tvOfflineDays: TextView by bindView(R.id.exchange_edit_tv_offline_days)

    private val tvPayWay: TextView by bindView(R.id.exchange_edit_tv_pay_way)

    private val layoutAddress: RelativeLayout by bindView(R.id.exchange_edit_layout_address)

    private val etAddress: EditText by bindView(R.id.exchange_edit_et_address)

    private val tvCreate: TextView by bindView(R.id.exchange_edit_tv_create)

    private val tvClose: TextView by bindView(R.id.exchange_edit_tv_close)

    private val tvPublish: TextView by bindView(R.id.exchange_edit_tv_publish)

    private val tvModify: TextView by bindView(R.id.exchange_edit_tv_modify)

    private val viewLock: View by bindView(R.id.exchange_edit_v_lock)

    /**
     * Shown when the lock overlay is tapped; unlike the other dialogs it has no button, only an
     * icon and a title.
     */
    private val lockTipsDialog: CommonGreenDialog by lazy {
        CommonGreenDialog.create(this@EditExchangeActivity) {
            addIvStateTextRes(
                R.drawable.exchange_edit_ic_close
            )
            addTitle(R.string.exchange_edit_create_title)
        }
    }

    /**
     * Each lazily built dialog is created on first show and then reused, so its content is fixed
     * at that moment; the confirm button posts 1001 and closes the screen.
     */
    private val createSuccessDialog: CommonGreenDialog by lazy {
        CommonGreenDialog.create(this@EditExchangeActivity) {
            addIvStateTextRes(R.drawable.exchange_edit_ic_success)
            addTitle(R.string.exchange_edit_create_success_title, maxLines = 2)
            addTitle(R.string.exchange_edit_create_success_content, maxLines = 9)
            addButton(R.string.confirm) {
                EventHub.get().post(1001)
                finish()
            }
        }
    }

    private val modifyDialog: CommonGreenDialog by lazy {
        CommonGreenDialog.create(this@EditExchangeActivity) {
            addIvStateTextRes(R.drawable.exchange_edit_ic_success)
            addTitle(R.string.exchange_edit_modify_title, maxLines = 2)
            addContent(R.string.exchange_edit_modify_content, maxLines = 3)
            addButton(R.string.confirm) {
                EventHub.get().post(1001)
                finish()
            }
        }
    }

    /**
     * Confirm only starts the request; finishing happens later in the unPublishResult observer,
     * not in this button.
     */
    private val unPublishDialog: CommonGreenDialog by lazy {
        CommonGreenDialog.create(this@EditExchangeActivity) {
            addIvStateTextRes(R.drawable.exchange_edit_ic_un_publish)
            addTitle(R.string.exchange_edit_un_publish_title, maxLines = 2)
            addContent(R.string.exchange_edit_un_publish_content, maxLines = 9)
            addAction(R.string.cancel)
            addButton(R.string.confirm) {
                viewModel.unPublish().withLoading(this@EditExchangeActivity)
            }
        }
    }

    private val publishDialog: CommonGreenDialog by lazy {
        CommonGreenDialog.create(this@EditExchangeActivity) {
            addIvStateTextRes(R.drawable.exchange_edit_ic_success)
            addTitle(R.string.exchange_edit_publish_title, maxLines = 2)
            addContent(R.string.exchange_edit_publish_content, maxLines = 9)
            addButton(R.string.confirm) {
                EventHub.get().post(1001)
                finish()
            }
        }
    }

    /**
     * Like unPublishDialog, it only triggers close(); the closeResult observer then posts 1001 and
     * finishes.
     */
    private val closeDialog: CommonGreenDialog by lazy {
        CommonGreenDialog.create(this@EditExchangeActivity) {
            addIvStateTextRes(R.drawable.exchange_edit_ic_close)
            addTitle(R.string.exchange_edit_close_title, maxLines = 2)
            addContent(R.string.exchange_edit_close_content, maxLines = 9)
            addAction(R.string.cancel)
            addButton(R.string.confirm) {
                viewModel.close().withLoading(this@EditExchangeActivity)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_edit_exchange

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        // Reads goodsInfo as given by the argument, so the title depends on how the activity was
        // launched.
        val titleResId = if (goodsInfo == null) R.string.exchange_create_exchange_title
        else R.string.exchange_edit_exchange_title

        navBar.mid.setText(titleResId, R.color.text_title, bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setColor(this, Color.BLACK)
        window.decorView.setBackgroundColor(Color.WHITE)
        layoutGoodsNum.bindVisibility(viewModel.editVisible)
        tvRuleTips.bindVisibility(viewModel.ruleTipsVisible)
        tvProgress.bindVisibility(viewModel.editVisible)
        tvCreate.bindVisibility(viewModel.createVisible)
        tvCreate.bindEnabled(viewModel.createEnabled)
        etTargetAmount.bindEnabled(viewModel.targetAmountEnabled)
        tvGoodsNum.bindText(viewModel.goodsNum)
        etOriginAmount.bindEditText(viewModel.originAmount)
        tvOriginCurrency.bindText(viewModel.originCurrency)
        tvRate.bindText(viewModel.rate)
        tvProgress.bindText(viewModel.progress)
        tvTargetCurrency.bindText(viewModel.targetCurrency)
        etTargetAmount.bindEditText(viewModel.targetAmount)
        // The limit label reuses the originCurrency stream, so the limit is always shown in the
        // origin currency.
        tvLimitCurrency.bindText(viewModel.originCurrency)
        etMaxAmount.bindEditText(viewModel.maxAmount)
        tvOfflineDays.bindText(viewModel.offlineDays)
        etAddress.bindText(viewModel.address)
        tvCreate.bindText(viewModel.createText)
        tvMinaMount.bindText(viewModel.minAmount)

        etOriginAmount.formatInput(16)
        etTargetAmount.formatInput(16)
        etMaxAmount.formatInput(16)
        etAddress.formatInput(16)
        // Only the target amount gets the two-decimal restriction on top of formatInput.
        etTargetAmount.decimalInput(decimalLength = 2)
        etMaxAmount.bindSelectEnd(viewModel.maxAmountSelectEnd)

        // The view model watches raw edits of the max amount directly, in addition to the two-way
        // binding above.
        etMaxAmount.addTextChangedListener(viewModel.maxAmountWatcher)
        // With no key listener the address cannot be typed into; it is filled only through
        // selectAddress, which the click handlers call.
        etAddress.keyListener = null
        etAddress.ellipsize = TextUtils.TruncateAt.END

        bindOnClick()

        // Falls back to the view model's goodsInfo when no argument was given, and must run before
        // init below so that init and the focus check see the same value.
        goodsInfo = goodsInfo ?: viewModel.goodsInfo

        viewModel.unPublishResult.observe(this) {
            EventHub.get().post(1001)
            finish()
        }

        viewModel.closeResult.observe(this) {
            EventHub.get().post(1001)
            finish()
        }

        // Create, publish and modify results only open a dialog; the screen stays open until that
        // dialog's confirm button is pressed.
        viewModel.createResult.observe(this) {
            createSuccessDialog.show()
        }

        viewModel.publishResult.observe(this) {
            publishDialog.show()
        }

        viewModel.modifyResult.observe(this) {
            modifyDialog.show()
        }

        viewModel.ruleTips.observe {
            tvRuleTips.text = it
        }

        viewModel.reloadEvent.observe {
            viewModel.refresh() bindChecked this
        }

        viewModel.submitEvent.observe {
            viewModel.submit().withLoading(this)
        }

        viewModel.unPublishEvent.observe {
            unPublishDialog.show()
        }

        // Built anew on each event rather than lazily, because the text embeds the current target
        // amount and currency.
        viewModel.createEvent.observe {
            CommonGreenDialog.create(this@EditExchangeActivity) {
                addIvStateTextRes(R.drawable.exchange_edit_ic_create)
                addTitle(R.string.exchange_edit_create_title, maxLines = 2)

                // The formatted amount is used twice: as the highlighted part of the content and
                // as the number shown in the password dialog, so both always match.
                val value1 = fmtMicrometer(viewModel.targetAmount.valueText())
                val content = Res.getString(R.string.exchange_edit_create_content)
                        .format(
                                value1,
                                viewModel.targetCurrency.valueText()
                        )

                val contentSpan = SpanUtils.highlight(content, value1, Res.getColor(R.color.color_19d5ae))

                addContent(contentSpan)
                addAction(R.string.cancel)
                addButton(R.string.exchange_edit_create_button) {
                    // The password typed in the dialog is passed to confirmCreate; the outcome
                    // then arrives through createResult.
                    InputPwdDialog(this@EditExchangeActivity)
                            .title(R.string.deposit_input_pwd_title)
                            .number(amountWithCurrency(value1, viewModel.targetCurrency.valueText()))
                            .onInputFinish {
                                viewModel.confirmCreate(it).withLoading(this@EditExchangeActivity)
                            }.show()
                }
            }.show()
        }

        viewModel.finishEvent.observe {
            finish()
        }

        // Called after all observers are registered, so events emitted during init are not lost.
        viewModel.init(currency, goodsInfo)

        if (goodsInfo != null) {
            etMaxAmount.requestFocus()
        }

        // Started last so the view model is already initialised when location callbacks reach it.
        locate()
    }

    private fun locate() {
        MapPresenter.create(this,
                this,
                AreaCodeInterceptor(),
                object : OnPlaceProxyInitedListener {
                    // Exactly one path runs: a non-null presenter starts location and returns;
                    // otherwise the error is reported.
                    override fun onPlaceClientProxyInited(presenter: MapPresenter?, error: Throwable?) {
                        if (presenter != null) {
                            presenter.setOptions(PlaceClientOptionsBuilder().locationListener(viewModel).create())
                            presenter.start()
                            return
                        }

                        // The permission case is found by matching the error message against the
                        // map library's own string; any other error, including a null one, falls
                        // through to the toast.
                        if (error?.message == getString(im.map.R.string.location_permission_not_enabled)) {
                            CommonGreenDialog.create(this@EditExchangeActivity) {
                                addTitle(R.string.exchange_location_permission_not_enabled)
                                addContent(R.string.exchange_location_permission_not_enabled_desc)
                                // Both choices finish the screen, so without location permission
                                // the user cannot stay on it.
                                addAction(R.string.cancel, block = {
                                    dismiss()
                                    finish()
                                })
                                addButton(
                                        R.string.exchange_open_now,
                                        block = {
                                            dismiss()
                                            startActivity(Intent(Settings.ACTION_SETTINGS))
                                            finish()
                                        }
                                )
                            }.show()
                        } else {
                            viewModel.toaster().show(error?.message)
                        }
                    }
                }
        )
    }

    override fun retry() {
        // Does the same refresh as the reloadEvent observer.
        viewModel.refresh() bindChecked this
    }

    private fun bindOnClick() {
        layoutOffline.click {
            // When no options are loaded, buildDataSelector returns null and the tap does nothing.
            buildDataSelector()?.showAsDropDown(tvOfflineDays)
        }

        layoutAddress.click {
            viewModel.selectAddress(this)
        }

        etAddress.click {
            viewModel.selectAddress(this)
        }

        tvCreate.click {
            (viewModel.create() ?: return@click).withLoading(this)
        }

        tvClose.click {
            closeDialog.show()
        }

        tvPublish.click {
            (viewModel.publish() ?: return@click).withLoading(this)
        }

        tvModify.click {
            // Not wrapped in withLoading, unlike create and publish.
            viewModel.modify()
        }

        viewLock.click {
            lockTipsDialog.show()
        }
    }

    /**
     * 金额格式化
     */
    private fun fmtMicrometer(price: String): String {
        // The number of decimals shown follows what was typed: "1234.5" has one digit after the
        // dot, so "###,##0.0" gives "1,234.5"; "1234567.891" has three, so "###,##0.00" gives
        // "1,234,567.89". A string that starts with "." has indexOf 0, so it takes the integer
        // pattern.
        val decimalFormat = if (price.indexOf(".") > 0) {
            if (price.length - 1 - price.indexOf(".") == 0) {
                // 例如 "144." 格式化后仍保留末尾的小数点
                DecimalFormat("###,##0.")
            } else if (price.length - 1 - price.indexOf(".") == 1) {
                DecimalFormat("###,##0.0")
            } else {
                DecimalFormat("###,##0.00")
            }
        } else {
            // No dot means grouping only: "1234567" becomes "1,234,567".
            DecimalFormat("###,##0")
        }
        var bigDecimal = 0.0
        try {
            // Text that does not parse as a number throws here, the exception is swallowed, and
            // the result is "0".
            bigDecimal = price.toDouble()
        } catch (e: Exception) {
        }

        return decimalFormat.format(bigDecimal)
    }

    /**
     * Returns null while offlineDayOptions has no value; otherwise it builds a fresh popup on each
     * call from the current options.
     */
    private fun buildDataSelector(): CommonPopupWindow? {
        return viewModel.offlineDayOptions.value?.let {
            val pop =
                CommonPopupWindow.Builder(this@EditExchangeActivity)
                    .setBackgroundAlpha(1.0f)
                    .setView(R.layout.layout_exchange_pop_window)
                    .setOutsideTouchable(true)
                    .create()

            val recyclerView =
                pop.contentView.findViewById<RecyclerView>(R.id.exchange_off_pop_window_rv)!!
            recyclerView.layoutManager = LinearLayoutManager(this@EditExchangeActivity)
            val offPopWindowAdapter = ExchangeOffDaysAdapter(it)
            // Picking a day passes it to the view model and closes the popup; the label is updated
            // through the offlineDays binding, not here.
            offPopWindowAdapter.onItemClick = { _, day ->
                viewModel.selectOfflineDay(day)
                pop.dismiss()
            }
            recyclerView.adapter = offPopWindowAdapter

            recyclerView.addItemDecoration(
                HorizontalDivider.create { backgroundColor(Res.getColor(R.color.bg_white)) }
            )
            pop
        }
    }

}
