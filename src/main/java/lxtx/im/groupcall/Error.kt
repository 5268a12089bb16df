/*
 * Throws IllegalArgumentException, through require and requireNotNull, at the first argument that
 * fails.
 */
package lxtx.im.groupcall

import lxtx.im.model.GroupManagerModel

/**
 * Argument checks for the group events: ids must be present, a missing or blank id is a caller bug.
 */
internal object Error {

    fun check(vararg args: Any?) {
        for (arg in args) {
            requireNotNull(arg) { "group event argument is null" }
            if (arg is String) require(arg.isNotBlank()) { "group event argument is blank" }
        }
    }

    /**
     * Like check, and the first argument must name a group (an id or a GroupManagerModel).
     */
    fun checkGroup(vararg args: Any?) {
        // With no arguments, first is null, so checkGroup fails. A first argument that is neither
        // a String nor a GroupManagerModel also fails.
        val first = args.firstOrNull()
        val groupId = if (first is GroupManagerModel) first.groupId else first as? String
        require(!groupId.isNullOrBlank()) { "group id is missing" }
        check(*args)
    }
}
