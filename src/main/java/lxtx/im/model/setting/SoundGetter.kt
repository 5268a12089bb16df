/*
 * Maps the fixed ids 1 to 3 to their raw sound files and keeps them in insertion order. getSounds
 * builds unselected Sound objects in that order, and getFileName looks up a single id.
 */
package lxtx.im.model.setting

/** The notification sounds the app ships in res/raw, by id. */
object SoundGetter {
    /**
     * Id 1 names notify_sound_1.mp3, the sound every UserSound field starts with.
     */
    const val DEFAULT_ID = 1

    private val files = linkedMapOf(
        1 to "notify_sound_1.mp3",
        2 to "notify_sound_2.mp3",
        3 to "notify_sound_3.mp3"
    )

    /** A fresh list on every call, so marking one list does not change another. */
    fun getSounds(): List<Sound> = files.map { (id, file) -> Sound(id, file) }

    /** File name of the sound, or null for an unknown id. */
    fun getFileName(id: Int): String? = files[id]
}
