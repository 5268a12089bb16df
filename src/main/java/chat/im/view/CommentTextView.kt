/*
 * Shows an article comment as text, with an optional tappable reply-name prefix, and separates
 * taps on that name from taps and long presses on the rest of the view. setComment builds the
 * spanned text and later resizes the view from its line count. onTouchEvent first lets the link
 * movement method handle the touch, then highlights a touched link span. For touches outside any
 * link, it tints the whole view and runs a 100 ms countdown to choose between onClick and
 * onLongClick on the listener. onMeasure briefly writes maxLines into a hidden layout field
 * through reflection, so measuring takes that limit into account.
 */
package chat.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.DynamicLayout
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import lxtx.im.app.R
import lxtx.im.model.User
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.model.article.ArticleComment
import vector.ext.Strings
import vector.util.Res
import java.lang.reflect.Field

class CommentTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var comment: ArticleComment? = null
    private var listener: TextBlankClickListener? = null
    /**
     * Ticks left before a long press fires: -1 means the long press has already fired, so the
     * following UP must not also send a click.
     */
    private var leftTime = 0
    /**
     * Set once the finger drifts more than 1.5 px from the DOWN point; it suppresses both the
     * click and the long press.
     */
    private var isMove = false
    private var lastX = 0f
    private var lastY = 0f
    private val nameColor = Res.getColor(R.color.text_140f26)
    private val backgroundColor = Res.getColor(R.color.color_e8edfc)
    /**
     * Range of the link span that is currently highlighted, with -1 meaning none; the check start
     * in 0..end rejects that sentinel.
     */
    private var start = -1
    private var end = -1

    private inner class CountDownRunnable : Runnable {
        override fun run() {
            // Starting from leftTime = 5, the first run (posted right away) leaves 4 and later
            // runs leave 3, 2, 1 and 0. The run at about 500 ms reaches -1 and fires the long
            // press.
            if (--leftTime == -1) {
                if (!isMove) {
                    listener?.onLongClick(this@CommentTextView)
                }
            } else {
                handler.postDelayed(this, 100)
            }
        }
    }

    private val countDownRunnable = CountDownRunnable()

    private var replySpan: ClickableSpan?

    init {
        // Without LinkMovementMethod, super.onTouchEvent would not send taps to the ClickableSpan;
        // a zero highlight colour keeps the link from showing a tinted selection.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = 0
        replySpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                comment?.let { cmt ->
                    cmt.reply?.let { cr ->
                        if (!User.isMe(cr)) {
                            SingleFriendInfoActivityCreator.create(cr).get(context)
                        }
                    }
                }
            }

            // Only the colour is set and the base method is not called, so the name is drawn
            // without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = nameColor
            }
        }
    }

    fun setListener(listener: TextBlankClickListener) {
        this.listener = listener
    }

    /**
     * Before measuring, the maximum visible line count on the shared StaticLayout held by
     * DynamicLayout is set to maxLines. Afterwards it is set to Int.MAX_VALUE, not to whatever
     * value it had before. If either reflective lookup throws, measuring goes ahead without the
     * cap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var layout: StaticLayout? = null
        var field: Field? = null

        try {
            var sStaticLayoutField: Field = DynamicLayout::class.java.getDeclaredField("sStaticLayout")
            sStaticLayoutField.isAccessible = true
            var obj: Any? = sStaticLayoutField.get(DynamicLayout::class.java)
            if (obj is StaticLayout) {
                layout = obj
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        if (layout != null) {
            try {
                field = StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
                field.isAccessible = true
                field.setInt(layout, maxLines)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (layout != null && field != null) {
            try {
                field.setInt(layout, Int.MAX_VALUE)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val superResult = super.onTouchEvent(event)
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()

        if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.x
            lastY = event.y
            isMove = false
        } else if (action == MotionEvent.ACTION_MOVE) {
            val xD = Math.abs(lastX - event.x)
            val yD = Math.abs(lastY - event.y)
            if (xD > 1.5f || yD > 1.5f) {
                isMove = true
            }
        }

        // Converts the touch point to layout coordinates by removing the padding and adding the
        // scroll offset, so the character offset can be found.
        var offsetX = x - totalPaddingLeft
        var offsetY = y - totalPaddingTop
        offsetX += scrollX
        offsetY += scrollY

        val layout = layout
        val line = layout.getLineForVertical(offsetY)
        val offset = layout.getOffsetForHorizontal(line, offsetX.toFloat())
        val text = text
        if (TextUtils.isEmpty(text)) {
            return superResult
        }
        if (text !is Spannable) {
            return superResult
        }

        val links = text.getSpans(offset, offset, ClickableSpan::class.java)

        // A touch on a link is always consumed. On UP or CANCEL, the range is covered with a
        // transparent background span and the stored range is reset.
        if (links.isNotEmpty()) {
            if (action == MotionEvent.ACTION_DOWN) {// 设置背景颜色
                start = text.getSpanStart(links[0])
                end = text.getSpanEnd(links[0])
                if (start in 0..end) {
                    text.setSpan(BackgroundColorSpan(backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {// 设置背景颜色
                // UP状态下消耗这个事件，不向上传递
                if (start in 0..end) {
                    text.setSpan(BackgroundColorSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start = -1
                    end = -1
                }
            }
            return true
        }

        // Reached when the finger is no longer on a link, for example after sliding off one, so
        // any link highlight still recorded is cleared here.
        if (start in 0..end) {
            text.setSpan(BackgroundColorSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = -1
            end = -1
        }

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                setBackgroundColor(backgroundColor)
                // Arms the countdown from the blank-area DOWN; returning true keeps the later MOVE
                // and UP events coming to this view.
                leftTime = 5
                handler.post(countDownRunnable)
                return true
            }

            MotionEvent.ACTION_MOVE -> if (isMove) {// 滑动取消背景颜色
                setBackgroundColor(0)
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                setBackgroundColor(0)
                // A click is sent only if the long press has not fired and the finger did not
                // move. Setting leftTime to 10 means a leftover tick cannot reach -1.
                if (leftTime > -1) {
                    leftTime = 10
                    handler.removeCallbacks(countDownRunnable)
                    if (!isMove) {
                        listener?.onClick(this)
                    }
                }
            }
        }
        Selection.removeSelection(text)
        return superResult
    }

    /**
     * The reply name is found with indexOf on the whole string, so the span starts at its first
     * occurrence. For a prefix "Reply " and the name "Ann", the span covers characters 6 to 9 of
     * "Reply Ann:". A null or empty name adds no prefix, and null content adds nothing.
     */
    fun setComment(articleComment: ArticleComment?) {
        comment = articleComment
        val builder = SpannableStringBuilder()
        articleComment?.replyName.let { replyName ->
            if (Strings.isNotEmpty(replyName)) {
                val text = Res.getString(R.string.friend_circle_reply) + replyName + ":"
                if (replyName != null) {
                    val start = text.indexOf(replyName)
                    val ss = SpannableStringBuilder(text)
                    ss.setSpan(replySpan, start, start + replyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(ss)
                }
            }
        }
        builder.append(articleComment?.content ?: "")
        text = builder

        // Posted so that lineCount reflects the new text: more than two lines gives WRAP_CONTENT
        // width, and otherwise the view fills its parent. Assigning layoutParams again asks for a
        // new layout.
        post {
            layoutParams.apply {
                width = if (lineCount > 2) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }.also {
                layoutParams = it
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending countdown so that no long press fires after detach, and resets the
        // size to wrap for when the view is attached again.
        handler.removeCallbacks(countDownRunnable)
        layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also {
            layoutParams = it
        }
    }
}
