/*
 * Binds the chat input layout to a ChatInputBehavior. Clicks are forwarded to the behavior, and
 * each Live value of the behavior is observed to set one view's visibility, selection or enabled
 * state. init must be called after construction; it registers every observer before initData, so
 * the values set there reach the views.
 */
package chat.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.CharMenuPageAdapter
import lxtx.im.model.ChatExtraMenuItem
import vector.ext.bind.bindView
import vector.ext.ui.onClick

/**
 * The chat screen's input bar: BaseInputView over ChatInputBehavior, with the voice, emoji and
 * "+" menus below the text, the burn-time button of an encrypted chat and the view shown while
 * the member may not write.
 */
class ChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseInputView(context, attrs, defStyleAttr) {

    /**
     * One behavior is created with each view, and everything the bar shows is driven through it.
     */
    override val behavior = ChatInputBehavior()
    /**
     * Bound by id; the ids come from view_chat_input, which the init block below inflates into
     * this view.
     */
    override val frameMenu: View by bindView(R.id.fl_chat_menu)
    override val etContent: EditText by bindView(R.id.et_chat_input)
    val send: View by bindView(R.id.tv_chat_send)
    val burnTime: View by bindView(R.id.iv_chat_burn_time)
    private val voice: View by bindView(R.id.iv_chat_voice)
    private val emotion: View by bindView(R.id.iv_chat_emotion)
    private val extra: View by bindView(R.id.iv_chat_extra)
    private val record: RecordingButton by bindView(R.id.btn_chat_record)
    private val shutUp: View by bindView(R.id.tv_chat_shut_up)
    private val inputLayout: View by bindView(R.id.ll_chat_input)
    private val voicePanel: View by bindView(R.id.fl_chat_voice)
    private val emotionPanel: View by bindView(R.id.fl_chat_emotion)
    private val extraPanel: LinearLayout by bindView(R.id.ll_chat_extra_menu)

    init {
        // Inflates the bar's layout into this view itself, so the bound ids exist once
        // construction is done.
        inflate(context, R.layout.view_chat_input, this)
    }

    /** Hands the chat's kind, draft and "+" items to the behavior and shows what it holds; a picked item goes to [onExtraItem]. */
    fun init(onGroupChat: Boolean, draft: String, extraMenu: List<ChatExtraMenuItem>, onExtraItem: (ChatExtraMenuItem) -> Unit) {
        // Runs the base view's setup of observers and text listeners before this view adds its
        // own.
        initLiveObserve()
        initEditTextObserve()
        // The behavior itself receives recording start, cancel and completion, and the chat kind
        // is passed on to the button.
        record.setOnRecordListener(onGroupChat, behavior)
        voice.onClick { behavior.onVoiceClick() }
        emotion.onClick { behavior.onEmotionClick() }
        extra.onClick { behavior.onExtraClick() }
        behavior.run {
            // Each new list of "+" items builds a fresh pager adapter bound into extraPanel, and
            // the behavior also observes that adapter's content clicks.
            liveExtraMenuData.observe { items ->
                CharMenuPageAdapter(items, onExtraItem).also { observeMenuContentClick(it) }.bind(extraPanel)
            }
            liveVoiceRecordVisibility.observe { voicePanel.visibility = it }
            liveEmotionVisibility.observe { emotionPanel.visibility = it }
            liveChatExtraMenu.observe { extraPanel.visibility = it }
            liveInputVoiceBtnSelect.observe { voice.isSelected = it }
            liveInputEmotionBtnSelect.observe { emotion.isSelected = it }
            // A change of input mode is applied to etContent through the base view's
            // onInputTypEChange.
            liveInputMode.observe { onInputTypEChange(it, etContent) }
            liveBurningBtnVisibility.observe { burnTime.visibility = it }
            liveTvShutUpVisibility.observe { shutUp.visibility = it }
            liveInputVoiceBtnVisibility.observe { voice.visibility = it }
            liveEmotionIconVisibility.observe { emotion.visibility = it }
            // The behavior can disable the "+" button and the record button separately.
            liveExtraMenuClickable.observe { extra.isEnabled = it }
            liveVoiceRecordClickable.observe { record.isEnabled = it }
            liveInputLayoutVisibility().observe { inputLayout.visibility = it }
            // Called last, after every observer is registered, so the views show the values it
            // sets.
            initData(onGroupChat, draft, extraMenu)
        }
    }
}
