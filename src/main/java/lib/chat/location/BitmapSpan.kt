package lib.chat.location

import android.graphics.Bitmap
import android.text.style.ImageSpan
import vector.AppGlobals

/**
 * An inline picture in text, e.g. an emotion, aligned to the text's baseline.
 */
class BitmapSpan(bitmap: Bitmap) :
    ImageSpan(AppGlobals.getAppContext(), bitmap, ImageSpan.ALIGN_BASELINE)
