/*
 * Serializable photo entry; ow and oh are nullable Floats, so a missing size stays null and must
 * be checked before computing a ratio.
 */
package lxtx.im.model.article

import java.io.Serializable

/**
 * A photo of an article: image and its thumbnail are paths below the article's host; ow and oh
 * are the original width and height in pixels.
 */
class ArticleThumbnail : Serializable {
    var image: String? = null
    var thumbnail: String? = null
    var ow: Float? = null
    var oh: Float? = null
}
