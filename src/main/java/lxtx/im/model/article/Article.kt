/*
 * Room entity for a friend-circle post, unique by articleId, with id as a generated local key. The
 * two list fields can only be stored through a type converter. praises and isPraise are recomputed
 * from commentList on every read, so they follow every change to it but cost a pass over the list
 * each time.
 */
package lxtx.im.model.article

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import lxtx.im.model.User
import java.io.Serializable

/**
 * A friend-circle post. Image paths in thumbnail are relative to host. commentList holds both
 * comments and praises; thumbnail and commentList are stored as JSON text.
 */
@Entity(tableName = "table_articles", indices = [Index(value = ["articleId"], unique = true)])
class Article : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var articleId: String? = null
    var host: String? = null
    var remarkName: String? = null
    var account: String? = null
    var content: String? = null
    /**
     * Defaults to an empty list, so callers can iterate without a null check.
     */
    var thumbnail: List<ArticleThumbnail> = emptyList()
    var timestamp: Long = 0
    var type: String? = null
    /**
     * Mutable, so entries can be added or removed in place; praises and isPraise read it on each
     * access.
     */
    var commentList: MutableList<ArticleComment> = ArrayList()
    var accountAvatar: String? = null
    /** Whether the long text is shown in full. */
    var isExpandContent = false

    /** The praise entries of commentList. */
    val praises: List<ArticleComment>
        get() = commentList.filter { it.isPraise }

    /** Whether the signed-in user has praised this article. */
    val isPraise: Boolean
        get() = praises.any { User.isMe(it.account) }
}
