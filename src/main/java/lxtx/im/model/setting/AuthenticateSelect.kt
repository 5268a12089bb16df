/*
 * Picker row. typeId 0, its default, is neither sex nor country.
 */
package lxtx.im.model.setting

/** A row that opens a picker: typeId 1 sex, 2 country. context is the text shown. */
class AuthenticateSelect : Authenticate(InfoType.SELECT) {
    var typeId = 0
    var name = ""
    var hint = ""
    var context = ""
}
