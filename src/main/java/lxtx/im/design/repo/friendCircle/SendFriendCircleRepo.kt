/*
 * Passes article publishing and file uploads to ArticleApi and CommonApi on the NET2 client. The
 * resulting Observables are returned unchanged for callers to subscribe to.
 */
package lxtx.im.design.repo.friendCircle

import io.reactivex.Observable
import lib.chat.model.UploadResult
import lib.chat.net.NetClients
import app.im.ArticleApi
import app.im.CommonApi
import lxtx.im.model.article.ArticleThumbnail

/**
 * 发表朋友圈仓库类
 */
class SendFriendCircleRepo {
    /**
     * 发送文章，内容去除首尾空白后为空时传 null
     */
    fun sendArticle(content: String, thumbnail: List<ArticleThumbnail>? = null): Observable<String> {
        return NetClients.getNET2().create(ArticleApi::class)
                .publishArticle(
                    if (content.trim().isEmpty()) null else content.trim(), 0, thumbnail
                )
    }

    /**
     * 文件上传
     */
    fun upload(path: String): Observable<UploadResult> {
        return NetClients.getNET2().create(CommonApi::class).upload(path, "1")
    }
}
