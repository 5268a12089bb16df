/*
 * A settings row pairs a label with a SwitchButton and delays each user toggle before reporting
 * it. When the switch moves to a value different from the recorded checkedState, a task is
 * scheduled loadingMinTime ms later on the UI thread. That task calls the action, records the new
 * state and disables the row, which swaps the label to the formatted "setting" text until the
 * caller re-enables it. setChecked syncs the state from outside, and its error flag makes the next
 * pending task skip the callback.
 */
package chat.im.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.extensions.delayOnUIThread
import io.reactivex.disposables.Disposable
import vector.util.Res
import java.util.concurrent.TimeUnit

class SetSwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private var disabledTime = Long.MIN_VALUE
    private val interval = TimeUnit.SECONDS.toMillis(1)
    private var checkedState = false
    var error = false
    private lateinit var functionTextView: TextView
    private lateinit var switchButton: SwitchButton
    private var functionUnEnabledText = ""
    private var functionText = ""
    //SwitchButton加载中提醒 最少加载时间
    private var loadingMinTime = 300L
    var disposable: Disposable? = null

    init {
        // The layout is inflated without a parent and then added as the only child.
        View.inflate(context, R.layout.layout_set_switch_button, null).apply {
            functionTextView = findViewById<TextView>(R.id.set_tv_function)!!
            switchButton = findViewById<SwitchButton>(R.id.set_switch_button)!!
            addView(this)
        }
    }
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            functionTextView.text = functionText
        }else{
            disabledTime = System.currentTimeMillis()
            functionTextView.text = functionUnEnabledText
        }
        switchButton.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setFunction(@StringRes id: Int) = apply {
        setFunction(Res.getString2(id))
    }

    fun setFunction(title: String) = apply {
        functionText = title
        // The title is filled into the R.string.setting template for display while the row is
        // disabled.
        functionUnEnabledText = String.format(Res.getString2(R.string.setting), functionText)
        functionTextView.text = functionText
    }


    fun onCheckedChange(action: (isChecked: Boolean) -> Unit) = apply {
        switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                // a new change cancels the pending delayed action
                disposable?.dispose()
                // If the switch is turned on and then off within 300 ms, the first task is
                // disposed and the second change matches checkedState, so nothing fires.
                if(checkedState != checked){
                    disposable = delayOnUIThread(loadingMinTime, TimeUnit.MILLISECONDS){
                        // An error flag set by setChecked cancels one delivery and is then
                        // cleared.
                        if(!error){
                            action(checked)
                            checkedState = checked
                            isEnabled = false
                        }else{
                            error = false
                        }
                    }
                }else{
                    error = false
                }
            }
        })
    }

    /**
     * checkedState is updated before the switch, so a change reported for this same value
     * schedules nothing.
     */
    fun setChecked(checked: Boolean, error: Boolean = false) {
        checkedState = checked
        switchButton.isChecked = checked
        this.error = error
    }
}
