/*
 * Turns a drawable resource id into a Bitmap with BitmapFactory, using the application's
 * resources; getBitmap is another name for decode.
 */
package vector.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.annotation.DrawableRes
import vector.AppGlobals

/**
 * Decodes drawable resources of the app into bitmaps at the device density.
 */
object ResourceBitmaps {

    fun decode(@DrawableRes resId: Int): Bitmap =
            BitmapFactory.decodeResource(AppGlobals.getAppContext().resources, resId)

    fun getBitmap(@DrawableRes resId: Int): Bitmap = decode(resId)
}
