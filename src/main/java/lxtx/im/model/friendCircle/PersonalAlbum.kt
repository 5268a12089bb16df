/*
 * Serializable pair of an article and its AlbumType; both are nullable, so either may be unset.
 */
package lxtx.im.model.friendCircle

import app.im.design.ui.adapter.friendCircle.AlbumType
import lxtx.im.model.article.Article
import java.io.Serializable

/** One cell of a personal album: an article laid out by its photo count (type). */
class PersonalAlbum : Serializable {
    var type: AlbumType? = null
    var article: Article? = null
}
