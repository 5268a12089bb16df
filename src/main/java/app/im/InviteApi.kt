/*
 * Declares one POST call that fetches an invite code. The caller passes the full URL, the param
 * query value and a Sign header, and gets back an Observable of Code.
 */
package app.im

import eth.annotation.method.Customizes
import eth.annotation.method.Map
import eth.annotation.method.type.Post
import eth.annotation.param.Header
import eth.annotation.param.Query
import eth.annotation.param.Url
import io.reactivex.Observable
import lib.chat.model.Code

interface InviteApi {

    /**
     * 获取邀请码
     */
    @Customizes(Map("invite", "false"))
    @Post
    fun inviteCode(@Url url: String, @Query("param") param: String, @Header("Sign") sign:String): Observable<Code>
}
