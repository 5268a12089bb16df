/*
 * Bound mutable property reference to the blurBitmap property of one LoginView: get and set
 * forward to LoginView's static accessors with the receiver given at construction, and set throws
 * ClassCastException for a value that is not a Bitmap or null.
 */
package chat.im.view

import android.graphics.Bitmap
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class LoginBlurBitmapRef(view: LoginView) : MutablePropertyReference0(view) {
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
