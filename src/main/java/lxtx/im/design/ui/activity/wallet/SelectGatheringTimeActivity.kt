/*
 * Lets the user choose either one month or a start-to-end day range, then returns the choice to
 * the caller as result extras. The optional arguments pre-fill the fields through initConfig,
 * which runs from setViews and again from the reset button. One shared
 * GatheringRecordTimeSelectDialog is reconfigured on each row tap with that row's stored year,
 * month and day, plus a callback into the matching fill function. Each fill function splits the
 * chosen text into int fields and refreshes the confirm button. currentMonthSelectMode decides
 * which rows are visible, the dialog's mode, what confirmEnable checks and which extras are
 * returned.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import java.util.Date
import lib.chat.model.Time
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.GatheringRecordTimeSelectDialog
import vector.design.ui.activity.SimpleActivityEx
import vector.ext.ToastUtils
import vector.ext.bind.bindView
import vector.ext.ui.hide
import vector.ext.ui.onClick
import vector.ext.ui.show
import vector.fit.DensityConverter
import vector.util.DateUtils
import vector.util.Res
import vector.util.StatusBarUtil

@Creator
class SelectGatheringTimeActivity : SimpleActivityEx() {

    private val rlTimeScreening by bindView<RelativeLayout>(R.id.gathering_record_rl_time_screening)
    private val rlMonth by bindView<RelativeLayout>(R.id.gathering_record_rl_month)
    private val rlStartTime by bindView<RelativeLayout>(R.id.gathering_record_rl_start_time)
    private val vLine by bindView<View>(R.id.gathering_record_v_line)
    private val rlEndTime by bindView<RelativeLayout>(R.id.gathering_record_rl_end_time)
    private val btnConfirm by bindView<Button>(R.id.gathering_record_btn_confirm)
    private val tvTimeDesc by bindView<TextView>(R.id.gathering_record_tv_time_desc)
    private val tvEndTime by bindView<TextView>(R.id.gathering_record_tv_end_time)
    private val tvStartTime by bindView<TextView>(R.id.gathering_record_tv_start_time)
    private val tvYm by bindView<TextView>(R.id.gathering_record_tv_ym)

    /**
     * Each argument may be left unset; an empty string means no value was supplied, and initConfig
     * then blanks the matching text view.
     */
    @Arg(optional = true)
    var starTime = ""          //开始时间信息
    @Arg(optional = true)
    var endTime = ""           //结束时间信息
    @Arg(optional = true)
    var yearMonth = ""         //具体月份的信息

    companion object {
        const val RESULT_KEY_START_TIME = "result_key_start_time"
        const val RESULT_KEY_END_TIME = "result_key_end_time"
        const val RESULT_KEY_YEAR_MONTH = "result_key_year_month"
    }

    /**
     * Lazily built once and shared by all three rows; every click overwrites its year, month, day
     * and onTimeSelected, so only the row opened last receives the pick.
     */
    private val gatheringRecordTimeSelectDialog by lazy {
        GatheringRecordTimeSelectDialog(this)
    }

    //是否为月份选择模式（范围模式）
    private var currentMonthSelectMode = false

    //当前选中天数
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0

    /**
     * Year and month of the month-mode row, handed back to the dialog when rlMonth is tapped.
     */
    var year = 0
    var month = 0

    override fun initNavBar() {
        getNavBar2().apply {
            leftLayout.setImage(R.drawable.wallet_ic_sending_back) {
                finish()
            }
            mid.setText(R.string.gathering_record_select_time, R.color.text_222328, DensityConverter.sp2px(18), bold = true)
            setBackgroundColor(Res.getColor(R.color.white))
            // Reset re-runs initConfig from the original arguments, which discards the user's
            // picks.
            rightLayout.setText(Res.getString(R.string.gathering_record_reset), R.color.text_878b9f, DensityConverter.sp2px(15), onClick = {
                initConfig()
            })

        }
        // 状态栏样式修改
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
    }

    /**
     * yearMonth is checked last, so when both kinds of argument are set, month mode wins. If
     * neither starTime nor yearMonth is set, the mode keeps its current value, so a reset keeps
     * whatever mode the user toggled to. Blanking a text view does not clear its int fields.
     */
    fun initConfig() {
        if (starTime.isNotEmpty()) {
            fillStartYMD(DateUtils.format(starTime, "yyyy-MM-dd"))
            currentMonthSelectMode = false
        } else {
            tvStartTime.text = ""
        }
        if (endTime.isNotEmpty()) {
            fillEndYMD(DateUtils.format(endTime, "yyyy-MM-dd"))
        } else {
            tvEndTime.text = ""
        }
        if (yearMonth.isNotEmpty()) {
            fillYM(DateUtils.format(yearMonth, "yyyy-MM"))
            currentMonthSelectMode = true
        } else {
            tvYm.text = ""
        }

        //Start Execute Switch
        switchMode()
    }

    override fun setViews() {
        super.setViews()
        initConfig()
        btnConfirm.onClick {
            if (currentMonthSelectMode) {
                // Month mode returns only the month text, and start/end extras are absent. The
                // text is put as a CharSequence, not a String.
                setResult(RESULT_OK, Intent().putExtra(RESULT_KEY_YEAR_MONTH, tvYm.text))
            } else {
                // Equal start and end pass this check. On a reversed range the toast shows and the
                // screen stays open with no result set.
                if (DateUtils.toMillis(tvStartTime.text.toString()) > DateUtils.toMillis(tvEndTime.text.toString())) {
                    ToastUtils.show(getString(R.string.start_date_greater_than_end_date))
                    return@onClick
                }
                setResult(RESULT_OK, Intent().putExtra(RESULT_KEY_START_TIME, tvStartTime.text).putExtra(RESULT_KEY_END_TIME, tvEndTime.text))
            }
            finish()
        }
        rlMonth.onClick {
            gatheringRecordTimeSelectDialog.apply {
                year = this@SelectGatheringTimeActivity.year
                month = this@SelectGatheringTimeActivity.month
                onTimeSelected = {
                    fillYM(it)
                }
                show()
            }
        }
        tvTimeDesc.onClick {
            // Toggling keeps the values of both modes; only visibility, the label, the dialog mode
            // and the confirm state change.
            currentMonthSelectMode = !currentMonthSelectMode
            switchMode()
        }
        rlStartTime.onClick {
            gatheringRecordTimeSelectDialog.apply {
                year = startYear
                month = startMonth
                day = startDay
                onTimeSelected = {
                    fillStartYMD(it)
                }
                show()
            }
        }
        rlEndTime.onClick {
            gatheringRecordTimeSelectDialog.apply {
                year = endYear
                month = endMonth
                day = endDay
                onTimeSelected = {
                    fillEndYMD(it)
                }
                show()
            }
        }
    }

    /**
     * Confirm is allowed only when every field the current mode returns is non-empty.
     */
    private fun confirmEnable(): Boolean {
        return if (currentMonthSelectMode) {
            tvYm.text.isNotEmpty()
        } else {
            tvStartTime.text.isNotEmpty() && tvEndTime.text.isNotEmpty()
        }
    }

    //填充结束时的年月日
    private fun fillEndYMD(time: String) {
        // An empty argument falls back to Time.serviceTime formatted by DateUtils.formatDate.
        // Otherwise the text must have three dash-separated numeric parts, or split/toInt throws.
        // toInt drops leading zeros, so a part "09" is stored as 9.
        val fillTime = when (time) {
            "" -> {
                DateUtils.formatDate(Date(Time.serviceTime))
            }
            else -> {
                time
            }
        }
        endYear = fillTime.split("-")[0].toInt()
        endMonth = fillTime.split("-")[1].toInt()
        endDay = fillTime.split("-")[2].toInt()
        tvEndTime.text = fillTime
        // Refreshing here keeps the button in step after every pick, not only after a mode switch.
        btnConfirm.isEnabled = confirmEnable()
    }

    //开始时间年月日
    private fun fillStartYMD(time: String) {
        // Same parsing as fillEndYMD, writing the start fields instead.
        val fillTime = when (time) {
            "" -> {
                DateUtils.formatDate(Date(Time.serviceTime))
            }
            else -> {
                time
            }
        }
        startYear = fillTime.split("-")[0].toInt()
        startMonth = fillTime.split("-")[1].toInt()
        startDay = fillTime.split("-")[2].toInt()
        tvStartTime.text = fillTime
        btnConfirm.isEnabled = confirmEnable()
    }

    //月份范围，年月
    private fun fillYM(time: String) {
        // Only the first two dash parts are read, but tvYm shows fillTime exactly as given,
        // including the formatDate fallback.
        val fillTime = when (time) {
            "" -> {
                DateUtils.formatDate(Date(Time.serviceTime))
            }
            else -> {
                time
            }
        }
        year = fillTime.split("-")[0].toInt()
        month = fillTime.split("-")[1].toInt()
        tvYm.text = fillTime
        btnConfirm.isEnabled = confirmEnable()
    }

    //切换Mode，Mode有两种，一种是月份范围选择，另一种是年月日范围选择
    private fun switchMode() {
        //月份范围选择
        if (currentMonthSelectMode) {
            rlStartTime.hide()
            rlEndTime.hide()
            vLine.hide()
            rlMonth.show()

            tvTimeDesc.text = Res.getString(R.string.monthly_selection)

            gatheringRecordTimeSelectDialog.setMonthMode(true)
        } else {
            rlMonth.hide()
            rlStartTime.show()
            rlEndTime.show()
            vLine.show()

            tvTimeDesc.text = Res.getString(R.string.daily_selection)
            gatheringRecordTimeSelectDialog.setMonthMode(false)
        }
        // Re-checked because the two modes require different fields to be filled.
        btnConfirm.isEnabled = confirmEnable()
    }

    override val layoutId: Int
        get() = R.layout.activity_select_gathering_time
}
