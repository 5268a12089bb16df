/*
 * Bound mutable property reference to blurBitmap on one LoginView; get and set call LoginView's
 * static accessors with that receiver, while owner, name and signature describe the property to
 * Kotlin reflection.
 */
package chat.im.view

import android.graphics.Bitmap
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class LoginBlurBitmapRefCopy(view: LoginView) : MutablePropertyReference0(view) {
    override fun get(): Any? {
        return LoginView.getBlurBitmap(boundReceiver as LoginView)
    }

    override fun getName(): String {
        return "blurBitmap"
    }

    override fun set(value: Any?) {
        LoginView.setBlurBitmap(boundReceiver as LoginView, value as Bitmap?)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LoginView::class.java)
    }

    override fun getSignature(): String {
        return "getBlurBitmap()Landroid/graphics/Bitmap;"
    }
}
