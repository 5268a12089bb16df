package chat.im.view

import android.graphics.Bitmap
import android.text.style.ImageSpan
import vector.AppGlobals

/**
 * A mention in the input, drawn as a picture of the name so it is kept and deleted as one piece;
 * [name] is the text it stands for.
 */
class NameSpan(val name: String, bitmap: Bitmap) :
    ImageSpan(AppGlobals.getAppContext(), bitmap, ImageSpan.ALIGN_BASELINE)
