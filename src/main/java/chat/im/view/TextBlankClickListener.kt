/*
 * Both callbacks receive the text view that was touched.
 */
package chat.im.view

import android.view.View

/**
 * Taps and long presses on a text view outside its clickable spans (CommentTextView).
 */
interface TextBlankClickListener {
    fun onClick(view: View)

    fun onLongClick(view: View)
}
