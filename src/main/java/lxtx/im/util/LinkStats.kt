package lxtx.im.util

import lxtx.im.model.User
import lxtx.im.model.link.SdkLink
import vector.util.SpEx

/**
 * The mini-app links I opened (newest first) and those I marked favourite, kept on the device per
 * account; the backend keeps no such lists.
 */
object LinkStats : SpEx() {
    override val fileName: String
        get() = "sdk_link_stats"

    private const val MAX_RECENT = 100

    private fun recentKey() = "recent_" + User.get().account
    private fun favoriteKey() = "favorite_" + User.get().account

    @Suppress("UNCHECKED_CAST")
    private fun read(key: String): ArrayList<SdkLink> =
        (getSerializable(key) as? ArrayList<SdkLink>) ?: ArrayList()

    /** Recent links, newest first, each marked favourite or not. */
    fun getRecent(): List<SdkLink> {
        val favorites = read(favoriteKey()).map { it.linkUrl }.toSet()
        return read(recentKey()).onEach { it.isFavorite = it.linkUrl in favorites }
    }

    fun getFavorites(): List<SdkLink> = read(favoriteKey()).onEach { it.isFavorite = true }

    /** Records an opened link as the newest; its id is the url. */
    fun addRecent(url: String) {
        if (url.isEmpty()) return
        val list = read(recentKey())
        list.removeAll { it.linkUrl == url }
        list.add(0, SdkLink().apply { id = url; linkUrl = url })
        while (list.size > MAX_RECENT) list.removeAt(list.size - 1)
        put(recentKey(), list)
    }

    fun removeRecent(id: String) {
        val list = read(recentKey())
        if (list.removeAll { it.id == id }) put(recentKey(), list)
    }

    fun addFavorite(link: SdkLink) {
        val list = read(favoriteKey())
        if (list.none { it.linkUrl == link.linkUrl }) {
            list.add(0, SdkLink().apply { id = link.id; linkUrl = link.linkUrl; isFavorite = true })
            put(favoriteKey(), list)
        }
        link.isFavorite = true
    }

    fun removeFavorite(link: SdkLink) {
        val list = read(favoriteKey())
        if (list.removeAll { it.linkUrl == link.linkUrl }) put(favoriteKey(), list)
        link.isFavorite = false
    }
}
