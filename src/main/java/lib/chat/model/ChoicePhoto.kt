/*
 * Holds one picked media item's path, kind, size and picking state for the photo list.
 */
package lib.chat.model

/**
 * A picked image or video from the device.
 */
class ChoicePhoto : IChoicePhoto {
    /**
     * Every real item reports NORMAL, which the list uses as its view type.
     */
    override val choiceType: ChoiceType
        get() = ChoiceType.NORMAL

    /** Local file path. */
    var url: String = ""

    /** "image" or "video". */
    var type: String = "image"

    /**
     * Another name for type: reading or writing either one uses the same value.
     */
    var mediaType: String
        get() = type
        set(value) {
            type = value
        }

    var videoThumbnailsUrl: String? = null

    /** Video length in milliseconds. */
    var videoDuration: Int = 0

    /** File size in bytes. */
    var size: Long = 0

    /** Picked or not. */
    var choice: Boolean = false

    /** Order among the picked items, Int.MIN_VALUE while not picked. */
    var num: Int = Int.MIN_VALUE

    /** The item shown large in the preview. */
    var cover: Boolean = false

    var previewPos: Int = 0

    var photoIndex: Int = 0
}
