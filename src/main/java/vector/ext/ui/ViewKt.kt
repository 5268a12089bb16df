/*
 * Kotlin extensions and top-level functions over android View and TextView. Most of them forward
 * to ViewUtils. A few build small listeners here: debounced clicks, bound-change callbacks, text
 * callbacks, sizing a view that has no parent, a ripple, and one-shot layout and pre-draw actions.
 * Many names are aliases for one ViewUtils call: show, visible, shown, makeVisible and setVisible
 * all set VISIBLE, and hide, gone, hidden and makeGone all set GONE. Fitting and view binding go
 * to LayoutFitter and ViewBinding.
 */
package vector.ext.ui

import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.support.v4.view.ViewCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import vector.ext.bind.ViewBinding
import vector.fit.LayoutFitter

/**
 * The receiver is nullable, so calling on a null view does nothing instead of throwing.
 */
fun View?.show() = ViewUtils.show(this)

fun View?.hide() = ViewUtils.hide(this)

fun View?.visible() = ViewUtils.show(this)

fun View?.gone() = ViewUtils.hide(this)

fun View?.invisible() = ViewUtils.invisible(this)

fun View?.shown() = ViewUtils.show(this)

fun View?.hidden() = ViewUtils.hide(this)

fun View?.makeVisible() = ViewUtils.show(this)

fun View?.makeGone() = ViewUtils.hide(this)

fun View?.setVisible() = ViewUtils.show(this)

/**
 * The extension show(View?) compiles to a static method with the same JVM signature, so this
 * top-level form needs its own JVM name to avoid a clash. The same holds for hideView,
 * onClickView, setOnClickView and onTextChanged2View.
 */
@JvmName("showView")
fun show(view: View?) = ViewUtils.show(view)

@JvmName("hideView")
fun hide(view: View?) = ViewUtils.hide(view)

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/**
 * setOnClickListener replaces any earlier listener, so only the last click helper set on a view
 * stays active.
 */
fun View?.onClick(block: () -> Unit) = ViewUtils.onClick(this, block)

@JvmName("onClickView")
fun onClick(view: View?, block: () -> Unit) = ViewUtils.onClick(view, block)

/**
 * Being infix lets callers write view click { ... }.
 */
infix fun View?.click(block: () -> Unit) = ViewUtils.onClick(this, block)

fun View?.clickItem(block: () -> Unit) = ViewUtils.onClick(this, block)

fun View?.setOnClick(block: () -> Unit) = ViewUtils.onClick(this, block)

@JvmName("setOnClickView")
fun setOnClick(view: View?, block: () -> Unit) = ViewUtils.onClick(view, block)

fun View?.setClickListener(block: () -> Unit) = ViewUtils.onClick(this, block)

fun View?.connect(block: () -> Unit) = ViewUtils.onClick(this, block)

/** A click whose exception is logged instead of crashing the app. */
fun View.tryWithClick(block: () -> Unit) = ViewUtils.onClick(this) {
    // Only Exception is caught; Errors still propagate out of the click.
    try {
        block()
    } catch (e: Exception) {
        Log.e("tryWithClick", "click failed", e)
    }
}

/** Ignores clicks that come within [delay] ms of the last accepted one on this view. */
fun View.clickWithTrigger(delay: Long = 600L, block: () -> Unit) {
    // last lives in this listener's closure, so every call gets its own timer and replaces the
    // earlier listener. Starting at 0 lets the first click through, because elapsedRealtime counts
    // up from boot.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With delay 600, clicks at 1000, 1400 and 1700 ms run the block at 1000 and 1700. The
        // click at 1400 is dropped and does not move last.
        if (now - last >= delay) {
            last = now
            block()
        }
    }
}

/** Runs the block whenever the view's bounds change. */
fun View.onLayoutChange(block: () -> Unit) {
    // The listener is called on every layout pass; comparing old and new edges skips passes where
    // nothing moved. It is never removed, so each call adds another listener.
    addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            block()
        }
    }
}

/** A null side keeps the current margin. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        ViewUtils.setMargins(this, left, top, right, bottom)

fun View?.hideKeyboard() = ViewUtils.hideKeyboard(this)

fun View?.showKeyboard() = ViewUtils.showKeyboard(this)

/** Focuses the view (and lets touch keep it focused) when [focus] is true, else clears focus. */
fun View.requestFocus(focus: Boolean) {
    // Focus in touch mode must be allowed too, or requestFocus does nothing while the user is
    // touching the screen.
    if (focus) {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    } else {
        clearFocus()
    }
}

/** The block gets the text as a String; a null text arrives as "". */
fun TextView.onTextChanged2(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Called on every edit before afterTextChanged; s is the whole current text, not just
            // the changed range.
            block(s?.toString() ?: "")
        }
    })
}

@JvmName("onTextChanged2View")
fun onTextChanged2(view: TextView?, block: (String) -> Unit) {
    view?.onTextChanged2(block)
}

/** Scales the view tree from the design size to the screen (see LayoutFitter). */
fun View.autoFit() = LayoutFitter.fit(this)

/** The inflated root of a screen is fitted like any other view tree. */
fun initView(view: View) = ViewUtils.setup(view)

/** Makes the view as wide as its parent, keeping its height (wrap when it has no params). */
fun View.fillWidth() {
    // The existing params object is reused so margins and parent-specific fields survive; only a
    // view with no params gets fresh plain ones.
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams = params
}

/** Left and right padding of a quarter of the screen width each, so the content spans half. */
fun View.makePaddingHalfWidth() {
    // The width comes from the system resources, not the view's context. On a 1080-pixel-wide
    // screen each side gets 270, leaving 540 for content.
    val quarter = Resources.getSystem().displayMetrics.widthPixels / 4
    setPadding(quarter, paddingTop, quarter, paddingBottom)
}

/**
 * Measures and lays the view out at exactly width x height pixels with [padding] on every side,
 * for views that are drawn without a parent (e.g. map markers). Returns the view.
 */
fun View.withSize(width: Int, height: Int, padding: Int): View {
    // Padding is set before measuring so the EXACTLY specs include it. For example, withSize(100,
    // 60, 8) leaves an 84 x 44 content area. Laying out at the origin gives the view real bounds,
    // so it can be drawn to a canvas.
    setPadding(padding, padding, padding, padding)
    layoutParams = ViewGroup.LayoutParams(width, height)
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, width, height)
    return this
}

/** Adds the theme's item ripple: as foreground from API 23, else as background if there is none. */
fun View.addRipple() {
    val value = TypedValue()
    // Returns without changing anything when the theme lacks the attribute. resolveRefs true
    // follows references down to the final resource id.
    if (!context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) return
    val drawable = context.resources.getDrawable(value.resourceId, context.theme)
    isClickable = true
    // View.foreground only takes effect from API 23. Below that the ripple can only go in as the
    // background, and an existing background is left alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = drawable
    } else if (background == null) {
        background = drawable
    }
}

/** Resolves every bindView property of this view now, once its layout has been inflated. */
fun View.injectViews() = ViewBinding.injectAll(this)

/** Runs the action after the next layout, or at once if the view is laid out and clean. */
fun View.doOnLayout(action: (view: View) -> Unit) {
    // A pending layout request means the bounds may still change, so the action waits for that
    // pass instead of reading stale sizes.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        action(this)
    } else {
        // The listener removes itself after its first call, so the action runs once.
        addOnLayoutChangeListener(ViewUtils.ActionOnLayoutListener(action))
    }
}

/** Runs the action once, before the next draw. */
fun View.doOnPreDraw(action: (view: View) -> Unit) {
    // The observer is captured now because a view's observer can be replaced once it is attached.
    // The listener uses this captured one to unregister while it is still alive.
    val observer = viewTreeObserver
    observer.addOnPreDrawListener(ViewUtils.ActionOnPreDrawListener(this, action, observer))
}
