/*
 * Sticker shop and personal sticker calls. The shop list and the user's own list are paged, the
 * not-added list comes whole, and the manage, sort and add calls answer only with a Code.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.emotion.ShopEmotionPack

/**
 * 表情商店接口. Paged lists take current and size; manageEmotion adds a pack when isAdd is true and
 * removes it otherwise.
 */
interface EmotionApi {

    /**
     * One page of the shop catalogue: size packs on page current.
     */
    @Post("api/v1/sticker/shop/list")
    fun getShopEmotionList(@Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<ShopEmotionPack>>

    /**
     * The packs the user has already added, paged like the shop list.
     */
    @Post("api/v1/sticker/my/list")
    fun getMyEmotionList(@Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<ShopEmotionPack>>

    /**
     * 未添加的表情包
     */
    @Post("api/v1/sticker/notAdded/list")
    fun getNotAddedEmotionData(): Observable<SingleList<ShopEmotionPack>>

    /**
     * Reads one pack by its stickerId, in the same model as the list entries.
     */
    @Post("api/v1/sticker/detail")
    fun getStickerDetail(@Query("stickerId") stickerId: String): Observable<ShopEmotionPack>

    /**
     * One endpoint serves both adding and removing; isAdd goes as a boolean query value.
     */
    @Post("api/v1/sticker/manage")
    fun manageEmotion(@Query("stickerId") stickerId: String, @Query("isAdd") isAdd: Boolean): Observable<Code>

    /**
     * 我的表情包排序, in the given order
     */
    @Post("api/v1/sticker/my/sort")
    fun sortMyEmotions(@Query("stickerIds") stickerIds: List<String>): Observable<Code>

    /**
     * 添加单个表情
     */
    @Post("api/v1/sticker/expression/add")
    fun addExpression(@Query("stickerId") stickerId: String): Observable<Code>
}
