/*
 * Lets any type appear as a row of text. ListPickerDialog shows each item by this text.
 */
package lib.chat.view.wheelview

/**
 * An item of a wheel picker, shown by its text.
 */
interface IWheelEntity {
    fun getWheelText(): String
}
