/*
 * A plain mutable model: a title and a list of children, both replaceable, with add and remove
 * helpers for the list.
 */
package vector.model

/**
 * A titled group of children, the data of one section in a group list (for example the contacts
 * under one initial letter).
 */
open class Group<CHILD> {

    var title: String = ""

    var children: MutableList<CHILD> = mutableListOf()

    fun addChild(child: CHILD) {
        children.add(child)
    }

    fun removeChild(child: CHILD): Boolean = children.remove(child)
}
