/*
 * Binds Android view properties to Live values: each one-way helper registers an observer that
 * writes the observed value onto the view. EditText text and CompoundButton checked state are
 * instead handed to the wrapper classes EditTextLive and CompoundButtonLive.
 */
package app.live

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import live.view.CompoundButtonLive
import live.view.EditTextLive

/*
    语法:view.bindXxx(live)
 */

/* selected */
fun View.bindSelect(live: Live<Boolean>) {
    live.observe {
        isSelected = it
    }
}

/* visibility */
fun View.bindVisible(live: Live<Int>) {
    live.observe {
        // Values other than the three View visibility constants are ignored, so the view keeps its
        // previous visibility.
        if (it == View.VISIBLE || it == View.INVISIBLE || it == View.GONE) {
            this.visibility = it
        }
    }
}

/* clickable */
fun View.bindClickable(live: Live<Boolean>) {
    live.observe {
        isClickable = it
    }
}

/* enabled */
fun View.bindEnabled(live: Live<Boolean>) {
    live.observe {
        isEnabled = it
    }
}

/* alpha */
fun View.bindAlpha(live: Live<Float>) {
    live.observe {
        var alpha1 = it
        // Clamps to 0..1; for example 1.5 becomes 1f and -0.2 becomes 0f.
        if (it < 0) alpha1 = 0f else if (it > 1) alpha1 = 1f
        alpha = alpha1
    }
}

/* text */
fun TextView.bind(live: Live<String>) {
    live.observe {
        setText(it)
    }
}

fun TextView.bindColor(live: Live<Int>) {
    live.observe {
        setTextColor(it)
    }
}

fun TextView.bindSpannable(live: Live<SpannableStringBuilder>) {
    live.observe {
        text = it
    }
}

/* bitmap */
fun ImageView.bind(live: Live<Bitmap>) {
    live.observe {
        setImageBitmap(it)
    }
}

/* CheckBox的字符串 */
fun CheckBox.bind(live: Live<String>) {
    live.observe {
        setText(it)
    }
}

/* EditText双向绑定 */
fun EditText.bind(live: Live<String>) {
    EditTextLive(live).bind(this)
}

/* EditText光标位置 */
fun EditText.bindSelection(live: Live<Int>) {
    live.observe {
        // setSelection throws if the index exceeds the current text length.
        setSelection(it)
    }
}

/* EditText光标始终在尾部 */
fun EditText.bindSelectEnd(live: Live<Boolean>) {
    live.observe {
        // The Boolean itself is ignored; any observed value moves the cursor to the end of the
        // text.
        setSelection(text.length)
    }
}

/* checked */
fun CompoundButton.bind(live: Live<Boolean>) {
    CompoundButtonLive(live).bind(this)
}
