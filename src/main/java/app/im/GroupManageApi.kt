/*
 * Leaving and dissolving a group, each sending only the groupId and answering with a Code.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code

interface GroupManageApi {
    /**
     * 退出并删除群
     */
    @Post("api/v1/group/exit")
    fun deleteAndExitGroup(@Query("groupId") groupId: String): Observable<Code>

    /**
     * 解散群 (群主)
     */
    @Post("api/v1/group/dissolve")
    fun dissolveGroup(@Query("groupId") groupId: String): Observable<Code>
}
