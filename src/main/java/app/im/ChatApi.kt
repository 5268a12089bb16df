package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code

/**
 * Single-chat settings; flag goes as the string "true" or "false".
 */
interface ChatApi {
    /**
     * 聊天置顶
     */
    @Post("api/v1/chat/top")
    fun chatPlacedTop(@Query("friendAccount") friendAccount: String, @Query("flag") flag: String): Observable<Code>

    /**
     * 聊天免打扰
     */
    @Post("api/v1/chat/disturb")
    fun disturb(@Query("friendAccount") friendAccount: String, @Query("flag") flag: String): Observable<Code>
}
