/*
 * Marks the extra list item that opens picking, as opposed to a picked photo.
 */
package lib.chat.model

/**
 * The "add a photo" button at the end of a photo list.
 */
class AddPhoto : IChoicePhoto {
    override val choiceType: ChoiceType
        get() = ChoiceType.ADD
}
