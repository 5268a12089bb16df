/*
 * Holds the observable UI state of a chat input bar: each Live field drives one view's visibility,
 * selection or clickability, and the views observe these fields. Click handlers pass one of the
 * TYPE_ constants to the inherited switchMenu, and showMenu and hideMenu override hooks keyed by
 * the same constants to open or close the voice, extra and emotion panels. RecordingButton
 * callbacks keep liveRecording current, and hideMenu will not close the voice panel while it is
 * true. onMenuPrepared acts only if liveDraft already holds a value, which initData sets from a
 * non-empty draft.
 */
package chat.im.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import lib.chat.ext.orZero
import app.live.Live
import lxtx.im.design.ui.adapter.CharMenuPageAdapter
import lxtx.im.model.ChatExtraMenuItem
import app.im.util.ChatTextUtil
import vector.analytics.ActivityLogger
import vector.ext.isNotEmpty
import vector.ext.runOnMainThread
import java.util.concurrent.TimeUnit

class ChatInputBehavior : BaseInputBehavior(), RecordingButton.OnRecordListener {

    /**
     * Panel keys given to switchMenu and received by showMenu and hideMenu; any other value, such
     * as the -1 in onMenuPrepared, matches no branch.
     */
    companion object {
        const val TYPE_EMOTION = 3
        const val TYPE_EXTRA = 2
        const val TYPE_VOICE = 1
    }

    /**
     * 焚烧时间按钮 显示或隐藏
     */
    val liveBurningBtnVisibility = Live<Int>()

    /**
     * 控制扩展面板 显示或隐藏
     */
    val liveChatExtraMenu = Live<Int>()

    /**
     * Receives whatever value the menu adapter's content click emits, after all menus are hidden.
     */
    val liveContentVisibility = Live<Int>()

    /**
     * 表情按钮 选中状态
     */
    val liveInputEmotionBtnSelect = Live<Boolean>()
    /**
     * True for text input, false while the voice panel is open; only the TYPE_VOICE branches set
     * it.
     */
    val liveInputMode = Live<Boolean>()

    val liveInputVoiceBtnSelect = Live<Boolean>()

    /**
     * True from onRecordStart until onFigureUp or onRecordSuccess; hideMenu checks it to keep the
     * voice panel open.
     */
    val liveRecording = Live<Boolean>()

    /**
     * 切换到语音输入时暂存的文字
     */
    private var textCache: CharSequence? = null

    /**
     * 表情按钮 显示或隐藏
     */
    val liveEmotionIconVisibility = Live<Int>()

    /**
     * 语音按钮 显示或隐藏
     */
    val liveVoiceRecordVisibility = Live<Int>()

    /**
     * 语音按钮 显示或隐藏
     */
    val liveInputVoiceBtnVisibility = Live<Int>()

    /**
     * 输入限制 显示或隐藏
     */
    val liveTvShutUpVisibility = Live<Int>()

    /**
     * 语音说话按钮 可点或不可点
     */
    val liveVoiceRecordClickable = Live<Boolean>()

    /**
     * 扩展功能按钮 可点或不可点
     */
    val liveExtraMenuClickable = Live<Boolean>()

    /**
     * 录音完成
     */
    val liveOnRecordSuccess = Live<Pair<String, Long>>()

    /**
     * 表情面板 显示或隐藏
     */
    val liveEmotionVisibility = Live<Int>()

    /**
     * 底部扩展功能菜单 显示或隐藏
     */
    val liveExtraMenuVisibility = Live<Int>()

    /**
     * 底部扩展功能按钮 显示或隐藏
     */
    private val liveExtraBtnVisibility = Live<Int>()

    /**
     * 底部扩展功能菜单数据
     */
    val liveExtraMenuData = Live<List<ChatExtraMenuItem>>()

    /**
     * Picks which event name showMenu logs when the voice panel opens; set by initData.
     */
    var onGroupChat = false

    override fun onRecordStart() {
        liveRecording.value = true
    }

    /**
     * Clears the recording flag without publishing a result.
     */
    override fun onFigureUp() {
        liveRecording.value = false
    }

    /**
     * The flag is cleared first, so observers of the result already see recording as finished.
     */
    override fun onRecordSuccess(filePath: String, length: Long) {
        liveRecording.value = false
        liveOnRecordSuccess.value = Pair(filePath, length)
    }

    override fun hideMenu(type: Int) {
        when (type) {
            TYPE_VOICE -> {
                // 录音过程中不收起语音面板
                if (liveRecording.value == true) {
                    return
                }
                this.liveVoiceRecordVisibility.postValue(View.GONE)
                this.liveInputVoiceBtnSelect.value = false
                // Closing the voice panel always returns the bar to text mode.
                this.liveInputMode.value = true

            }
            TYPE_EXTRA -> this.liveChatExtraMenu.postValue(View.GONE)
            TYPE_EMOTION -> {
                this.liveEmotionVisibility.postValue(View.GONE)
                this.liveInputEmotionBtnSelect.value = false
            }
        }
    }

    override fun showMenu(type: Int) {
        when (type) {
            TYPE_VOICE -> {
                // One event name for group chats and another for single chats.
                ActivityLogger.log(if (onGroupChat) "Group chat_voice" else "Single chat_voice")
                this.liveVoiceRecordVisibility.postValue(View.VISIBLE)
                this.liveInputVoiceBtnSelect.value = true
                this.liveInputMode.value = false
            }
            TYPE_EXTRA -> this.liveChatExtraMenu.postValue(View.VISIBLE)
            TYPE_EMOTION -> {
                this.liveEmotionVisibility.postValue(View.VISIBLE)
                this.liveInputEmotionBtnSelect.value = true
            }
        }
    }

    fun initData(onGroupChat: Boolean, draft: String, extraMenuList: List<ChatExtraMenuItem>) {
        this.onGroupChat = onGroupChat
        this.liveExtraMenuData.value = extraMenuList
        // An empty draft leaves liveDraft untouched, so a null value stays null and onMenuPrepared
        // does nothing.
        if (draft.isNotEmpty()) {
            this.liveDraft().value = ChatTextUtil.handleAcceptTextMessage(draft)
        }
    }

    fun observeMenuContentClick(adapter: CharMenuPageAdapter) {
        // Each content click closes every menu, then forwards the emitted value to
        // liveContentVisibility.
        adapter.contentClick.observe {
            this.hideAllMenu()
            this.liveContentVisibility.postValue(it)
        }
    }

    override fun onMenuPrepared() {
        if (liveDraft().value != null) {
            // After 300 ms on the main thread, switchMenu gets -1, which names no panel, and menus
            // are marked hidden.
            runOnMainThread(300, TimeUnit.MILLISECONDS) {
                this.switchMenu(-1, true)
                this.liveMenuHidden().postValue(true)
            }
        }
    }

    fun onEmotionClick() {
        // Emotion and extra pass true as the second switchMenu argument, voice passes false.
        this.switchMenu(TYPE_EMOTION, true)
    }

    fun onExtraClick() {
        this.switchMenu(TYPE_EXTRA, true)
    }

    fun onVoiceClick() {
        this.switchMenu(TYPE_VOICE, false)
    }

    /**
     * 隐藏底部扩展功能按钮和菜单
     */
    fun hideAllExtraBtn() {
        // Hides both the extra button and its menu; this is the only place liveExtraBtnVisibility
        // is written.
        liveExtraBtnVisibility.value = View.GONE
        liveExtraMenuVisibility.value = View.GONE
    }

    /**
     * 焚烧时间按钮 显示或隐藏
     */
    fun isShowBurnTimeBtn(isShow: Boolean = false) {
        showBurnTimeBtn(isShow)
        liveBurningBtnVisibility.value =
                if (isShow) View.VISIBLE else
                    View.GONE
        // The input layout is made visible whether isShow is true or false.
        liveInputLayoutVisibility().value = View.VISIBLE
    }

    /**
     * 输入限制提示 显示或隐藏，显示时禁用语音和扩展输入
     */
    fun isShowShutUpView(isShow: Boolean = false) {
        // Menus close first, so no panel stays open under the restriction notice.
        hideAllMenu()
        showShutUpView(isShow)
        liveTvShutUpVisibility.value = if (isShow) View.VISIBLE else View.GONE
        liveInputVoiceBtnVisibility.value = if (isShow) View.GONE else View.VISIBLE
        liveEmotionIconVisibility.value = if (isShow) View.GONE else View.VISIBLE
        liveExtraMenuClickable.value = !isShow
        liveVoiceRecordClickable.value = !isShow
        // Only the shown case touches the input layout; hiding the notice leaves it as it was.
        if (isShow) {
            liveInputLayoutVisibility().value = View.GONE
        }
    }

    fun onInputTypEChange(isTextMode: Boolean, textView: TextView) {
        if (isTextMode) {
            // Back to text: the cached text returns and the cursor goes to its end, so a cached
            // "hello" gives selection 5; textView must be an EditText here or the cast throws.
            if (textCache.isNotEmpty()) {
                textView.text = textCache
                (textView as EditText).setSelection(textCache?.length.orZero())
            }
        } else {
            // Leaving text mode stores the current text and clears the view.
            textCache = textView.text
            textView.text = ""
        }
    }

}
