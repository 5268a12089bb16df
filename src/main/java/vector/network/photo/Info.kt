/*
 * A serializable snapshot that PhotoView.getImageViewInfo fills from an ImageView. Because it is
 * Serializable, it can be put into an Intent extra.
 */
package vector.network.photo

import java.io.Serializable

/**
 * Where an image sat on screen when it was tapped, and which url it shows, so a full-screen
 * preview can open from that spot. Positions and sizes are pixels; scaleType is the
 * ImageView.ScaleType name.
 */
class Info : Serializable {

    var left: Int = 0
    var top: Int = 0
    var width: Int = 0
    var height: Int = 0
    /** Intrinsic size of the shown drawable, 0 when there is none. */
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var scaleType: String? = null
    var thumbnailUrl: String? = null

    /**
     * setThumbnail, setUrl and setImageUrl all write the one thumbnailUrl field, so whichever is
     * called last wins.
     */
    fun setThumbnail(url: String?) {
        thumbnailUrl = url
    }

    fun setUrl(url: String?) {
        thumbnailUrl = url
    }

    fun setImageUrl(url: String?) {
        thumbnailUrl = url
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
