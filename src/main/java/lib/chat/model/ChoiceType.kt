/*
 * Tells picked items apart from the add button in a photo list.
 */
package lib.chat.model

/**
 * Kind of an item in a photo picking list; the ordinal is used as the list's view type.
 */
enum class ChoiceType {
    /**
     * NORMAL is view type 0 and ADD is view type 1, so reordering these changes the view types.
     */
    NORMAL,
    ADD
}
