/*
 * Bound mutable property reference to voiceFile on one RecordingButton: get and set delegate to
 * RecordingButton's static accessors for the stored receiver. Owner, name and signature go to the
 * superclass constructor for reflection, and set throws ClassCastException for a value that is not
 * a File or null.
 */
package chat.im.view

import java.io.File
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class RecordingButtonVoiceFileRef(button: RecordingButton) :
    MutablePropertyReference0(button, RecordingButton::class.java, "voiceFile", "getVoiceFile()Ljava/io/File;", 0) {
    override fun get(): Any? {
        return RecordingButton.getVoiceFile(boundReceiver as RecordingButton)
    }

    override fun set(value: Any?) {
        RecordingButton.setVoiceFile(boundReceiver as RecordingButton?, value as File?)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RecordingButton::class.java)
    }

    override fun getSignature(): String {
        return "getVoiceFile()Ljava/io/File;"
    }
}
