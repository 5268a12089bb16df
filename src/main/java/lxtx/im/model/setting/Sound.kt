/*
 * Pairs a sound id and file with a private selection flag that only setSelect changes. name drops
 * the last extension, so notify_sound_1.mp3 shows as notify_sound_1; a file name without a dot is
 * shown whole.
 */
package lxtx.im.model.setting

/**
 * A notification sound: id is stored in UserSound, fileName names the raw resource (with its
 * extension). select marks the one picked in the sound list.
 */
class Sound(val id: Int, val fileName: String) {
    private var selected = false

    /** The resource name without the extension, as shown in the list. */
    val name: String
        get() = fileName.substringBeforeLast('.')

    /**
     * Read-only view of the private flag, which starts false.
     */
    val isSelect: Boolean
        get() = selected

    fun setSelect(select: Boolean) {
        selected = select
    }
}
