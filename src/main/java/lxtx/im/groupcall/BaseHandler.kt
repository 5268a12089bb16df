/*
 * Every callback has an empty default body, so an implementer can ignore any of the four events.
 */
package lxtx.im.groupcall

import lxtx.im.model.GroupManagerModel

/**
 * Receives the events a BaseManager sends: id 0 onClose, 1 onRefresh, 2 onList, 3 onModel.
 * Screens override only the events they care about.
 */
interface BaseHandler {
    fun onClose() {}

    fun onRefresh() {}

    fun onList(list: List<Any>) {}

    fun onModel(model: GroupManagerModel) {}
}
