// Stand-in for the backend's sticker shop (api/v1/sticker/): the packs on sale, each account's
// packs in its own order, adding and removing packs, and single stickers saved from chats.
//
// The backend's own catalogue, kept plain: three packs of four stickers each, every picture a
// small PNG kept in the file store so it downloads like any upload. Saved single stickers form
// the account's own pack ("mine"), listed first once it has any.
package backend

import java.util.Base64

class StickerPack(val id: Int, val packId: String, val name: String, val stickers: List<Pair<String, StoredFile>>)

class Stickers(private val backend: Backend) {
    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
    private val packs: List<StickerPack> = listOf("Smiles", "Animals", "Food").mapIndexed { i, name ->
        StickerPack(i + 1, "pack${i + 1}", name, (1..4).map { n ->
            "pack${i + 1}-$n" to backend.files.store("$name-$n.png", "image/png", png, "sticker", null)
        })
    }
    /** Each account's packs in its order, and the single stickers it saved. */
    private val mine = HashMap<Account, MutableList<StickerPack>>()
    private val saved = HashMap<Account, MutableList<Pair<String, StoredFile>>>()

    private fun pack(id: String) = packs.firstOrNull { it.packId == id || it.id.toString() == id }
        ?: throw Refusal(NO_PACK, "no such sticker pack")

    private fun sticker(id: String) = packs.flatMap { it.stickers }.firstOrNull { it.first == id }
        ?: saved.values.flatten().firstOrNull { it.first == id }

    private fun view(me: Account, pack: StickerPack): Map<String, Any?> = linkedMapOf(
        "id" to pack.id, "packId" to pack.packId, "packName" to pack.name, "cover" to backend.url + pack.stickers.first().second.path,
        "num" to pack.stickers.size.toString(), "status" to "1", "added" to (pack in mine[me].orEmpty()),
        "sort" to mine[me].orEmpty().indexOf(pack), "detailList" to pack.stickers.mapIndexed { i, (id, file) ->
            mapOf("id" to i + 1, "packId" to pack.packId, "stickerId" to id, "url" to backend.url + file.path,
                "extraPicUrl" to backend.url + file.path, "name" to file.name, "width" to "1", "height" to "1", "type" to "1")
        })

    private fun own(me: Account): StickerPack? = saved[me]?.takeIf { it.isNotEmpty() }?.let { StickerPack(0, MINE, MINE, it) }

    private fun page(call: Call, list: List<Any?>) = mapOf("list" to backend.wallet.page(list, call.param("current"), call.param("size")))

    /** Adds the pack to the account's packs, as the shop's add does. */
    fun add(me: Account, packId: String) {
        val list = mine.getOrPut(me) { ArrayList() }
        pack(packId).let { if (it !in list) list.add(it) }
    }

    fun install() {
        backend.route("api/v1/sticker/shop/list") { call ->
            val me = call.me()
            page(call, packs.map { view(me, it) })
        }
        backend.route("api/v1/sticker/my/list") { call ->
            val me = call.me()
            page(call, (listOfNotNull(own(me)) + mine[me].orEmpty()).map { view(me, it) })
        }
        backend.route("api/v1/sticker/notAdded/list") { call ->
            val me = call.me()
            mapOf("list" to packs.filter { it !in mine[me].orEmpty() }.map { view(me, it) })
        }
        backend.route("api/v1/sticker/detail") { call ->
            val me = call.me()
            val id = call.required("stickerId")
            view(me, if (id == MINE) own(me) ?: throw Refusal(NO_PACK, "no saved stickers") else pack(id))
        }
        backend.route("api/v1/sticker/manage") { call ->
            if (call.param("isAdd") == "true") add(call.me(), call.required("stickerId"))
            else mine.getOrPut(call.me()) { ArrayList() }.remove(pack(call.required("stickerId")))
            emptyMap<String, Any>()
        }
        // The packs in the order given; packs not named keep their order after them
        backend.route("api/v1/sticker/my/sort") { call ->
            val list = mine.getOrPut(call.me()) { ArrayList() }
            val named = call.list("stickerIds").mapNotNull { id -> list.firstOrNull { it.packId == id || it.id.toString() == id } }
            val rest = list.filter { it !in named }
            list.clear()
            list.addAll(named + rest)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/sticker/expression/add") { call ->
            val me = call.me()
            val sticker = sticker(call.required("stickerId")) ?: throw Refusal(NO_PACK, "no such sticker")
            val list = saved.getOrPut(me) { ArrayList() }
            if (list.none { it.first == sticker.first }) list.add(sticker)
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val MINE = "mine"
        const val NO_PACK = "9101"
    }
}
