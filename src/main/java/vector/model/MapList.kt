/*
 * An ArrayList subclass that also keeps a LinkedHashMap from keys to values, so lookup by key and
 * by position share one set of values.
 */
package vector.model

/**
 * A list of values that can also be reached by key, in insertion order. Putting a value under a
 * key that is already there replaces it in place. Values added by plain list calls (add, addAll)
 * have no key; sorting the list does not change the keys.
 */
class MapList<K, V> : ArrayList<V>() {

    private val keyMap = LinkedHashMap<K, V>()

    operator fun get(key: K): V? = keyMap[key]

    fun getByKey(key: K): V? = keyMap[key]

    fun findByKey(key: K): V? = keyMap[key]

    fun put(key: K, value: V) {
        val old = keyMap.put(key, value)
        // The replaced value is found by equality, so putting under an existing key overwrites the
        // first equal element in place, while a new key appends. For example, put(a, x), put(b,
        // y), put(a, z) leaves [z, y].
        val index = if (old == null) -1 else indexOf(old)
        if (index >= 0) super.set(index, value) else add(value)
    }

    operator fun set(key: K, value: V) = put(key, value)

    /**
     * Removes the value of the key from both the keys and the list.
     */
    @JvmName("removeKey")
    fun remove(key: K): V? {
        val old = keyMap.remove(key) ?: return null
        // Removes by element, so the first value equal to old leaves the list.
        super.remove(old)
        return old
    }

    fun removeByKey(key: K): V? = remove(key)

    fun keys(): Set<K> = keyMap.keys

    override fun clear() {
        keyMap.clear()
        // Both must be emptied, or keys would still point at values that are no longer in the
        // list.
        super.clear()
    }
}
