/*
 * Each constant's SerializedName and type hold the same code, so Gson parsing and code comparisons
 * agree; change both together.
 */
package lxtx.im.model.article

import com.google.gson.annotations.SerializedName

/**
 * Kind of an entry under an article; type is the code the server and the comment messages use
 * (Gson reads the entry's "type" field by these codes).
 */
enum class CommentType(val type: String) {
    @SerializedName("1")
    PRAISE("1"),
    @SerializedName("2")
    COMMENT("2"),
    @SerializedName("3")
    COMMENT_ARTICLE("3")
}
