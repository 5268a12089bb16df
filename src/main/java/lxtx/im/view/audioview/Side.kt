package lxtx.im.view.audioview

/** Which side of the chat a voice bubble sits on (AudioStateView's side attribute, by index). */
enum class Side { LEFT, RIGHT }
