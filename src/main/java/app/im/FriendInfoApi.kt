/*
 * Declares a POST endpoint that fetches a friend's profile by account and emits it through an
 * RxJava Observable.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lxtx.im.model.groupChat.FriendInfoShowModel

interface FriendInfoApi {
    /**
     * 获取朋友基本信息
     * @param userId [String] 好友账号
     */
    @Post("api/v1/friend/show")
    fun getFriendInfo(@Query("friendAccount") userId: String): Observable<FriendInfoShowModel>
}
