/*
 * Chooses between a full date and a year-and-month date in the picker.
 */
package bankcard.impl.model

/**
 * The wheels BankCardTimeSelectDialog shows: year, month and day, or year and month.
 */
enum class TimeModel {
    Y_M_D,
    Y_M
}
