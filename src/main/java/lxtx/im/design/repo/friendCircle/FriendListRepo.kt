/*
 * Exposes stored comment messages from the local database as an RxJava Flowable.
 */
package lxtx.im.design.repo.friendCircle

import io.reactivex.Flowable
import app.im.db.Db
import lxtx.im.model.friendCircle.CommentMessage

class FriendListRepo {

    fun newComment(): Flowable<List<CommentMessage>> {
        return Db.instance.query { commentMessages() }
    }

}
