/*
 * All four titles are text; commonTitleContent is the only nullable field.
 */
package lxtx.im.model.yuebao

/** A row of a YuEBao payment's details: layoutType 0 gap, 1 amount header, 2 labelled value. */
class PaymentDetail {
    var layoutType = 0
    var title = ""
    var titleContent = ""
    var commonTitle = ""
    var commonTitleContent: String? = null
}
