/*
 * Holds three sound choices, each starting at SoundGetter.DEFAULT_ID, which is notify_sound_1.mp3.
 */
package lxtx.im.model.setting

/** The user's notification sound per kind of message, as SoundGetter ids. */
class UserSound {
    var singleChatSound = SoundGetter.DEFAULT_ID
    var groupChatSound = SoundGetter.DEFAULT_ID
    var systemSound = SoundGetter.DEFAULT_ID
}
