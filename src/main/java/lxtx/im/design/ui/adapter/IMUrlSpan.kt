/*
 * A clickable text span that colours and underlines a link and opens it when tapped. A tap that
 * follows a long click only clears that click's marker tag. Any other tap adds a default scheme
 * and sends group invite links to the group detail screen. All other urls go to the authentication
 * screen.
 */
package lxtx.im.design.ui.adapter

import android.content.ActivityNotFoundException
import android.net.Uri
import android.support.annotation.ColorRes
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import java.util.Locale
import lxtx.im.app.R
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import lxtx.im.design.ui.activity.groupChat.GroupDetailActivity
import lxtx.im.design.ui.activity.groupChat.GroupDetailActivityCreator
import vector.util.Res

class IMUrlSpan(@ColorRes val colorId: Int, var url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The long click handler is expected to set this tag. Its presence means the touch was
        // already consumed.
        val tag = widget.getTag(R.id.url_long_click)
        // A long click already handled this touch; only clear its marker
        if (tag != null) {
            widget.setTag(R.id.url_long_click, null)
        } else {
            val lowercase = url.lowercase(Locale.getDefault())
            val http = "http://"
            val https = "https://"

            if (!lowercase.startsWith(http) && !lowercase.startsWith(https)) {
                url = http + url
            }
            val context = widget.context
            try {
                // The match is case-sensitive and runs on the url itself. The invite code is
                // passed through a static field on GroupDetailActivity before the screen starts.
                if (url.contains("joinchat")) {
                    val uri = Uri.parse(url)
                    GroupDetailActivity.inviteCode = uri.getQueryParameter(GroupDetailActivity.code)
                    GroupDetailActivityCreator.create().get(context)
                } else
                    AuthenticationActivityCreator.create(url).get(context)
            } catch (e: ActivityNotFoundException) {
                Log.w("URLSpan", "Activity was not found for intent, ")
            }
        }

    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Res.getColor(colorId)
        ds.isUnderlineText = true
    }
}
