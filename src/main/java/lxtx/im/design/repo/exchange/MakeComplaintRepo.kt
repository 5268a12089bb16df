/*
 * Groups complaint work for exchange orders: a local Db stream of complaint lists, plus network
 * calls through ExchangeApi and CommonApi whose results go straight back to the caller rather than
 * into Live fields.
 */
package lxtx.im.design.repo.exchange

import io.reactivex.Flowable
import io.reactivex.Observable
import lib.chat.model.UploadResult
import lib.chat.net.NET2
import app.im.CommonApi
import app.im.ExchangeApi
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.exchange.ComplaintList

class MakeComplaintRepo {
    /**
     * Evaluated once when the repository is built, so every reader gets the same stream object.
     */
    val getComplaintListData: Flowable<List<ComplaintList>>? = Db.query { complaintList() }

    /**
     * The complainant name is not a parameter; it is read from User.get() at call time and sent as
     * the last argument.
     */
    fun makeComplaint(
        orderId: String, defendant: String, images: List<String>, content: String,
        phoneCode: String, phone: String, defendantName: String
    ) =
        NET2.create(ExchangeApi::class).makeComplaint(
            orderId, defendant, images, content, phoneCode, phone, defendantName,
            User.get().name
        )

    fun updateComplaint(
        complaintId: String, images: List<String>, content: String,
        phoneCode: String, phone: String, defendantName: String
    ) =
        NET2.create(ExchangeApi::class).updateComplaint(
            complaintId, images, content, phoneCode, phone, defendantName,
            User.get().name
        )

    fun upload(path: String): Observable<UploadResult> {
        return NET2.create(CommonApi::class).upload(path, "1")
    }
}
