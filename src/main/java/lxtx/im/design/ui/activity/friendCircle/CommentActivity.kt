/*
 * Lets the user write a comment on an article passed in as an argument. The nav bar offers cancel,
 * a title and send, and the send button is disabled whenever the edit field is empty. Send builds
 * a CommentTask from the current user, the text and the article. It posts the task on the bus,
 * hands it to the comment service, then closes.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.widget.EditText
import android.widget.TextView

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.Bus
import lib.chat.ui.activity.BaseSimpleActivity

import lxtx.im.app.R
import lxtx.im.design.repo.friendCircle.FriendCircleRepo
import lxtx.im.model.User
import lxtx.im.model.article.Article
import lxtx.im.model.article.CommentType
import lxtx.im.model.friendCircle.CommentTask
import lxtx.im.service.CommonServiceCreator

import vector.ext.bind.ViewBinding
import vector.ext.ui.disable
import vector.ext.ui.enable
import vector.ext.ui.onTextChanged2
import vector.util.UIUtil

@Creator
class CommentActivity : BaseSimpleActivity() {
    /**
     * Assigned in initNavBar; the text listener in setViews dereferences it, so it must be set
     * before any text change.
     */
    private lateinit var tvComment: TextView
    private val textButtonSize = UIUtil.dpToPx(15)

    /**
     * If this is null, the task is still sent, with a null articleId and authorAccount.
     */
    @Arg
    var article: Article? = null
    private val etComment: EditText by ViewBinding.bindView(this, R.id.comment_et)
    override val layoutId: Int
        get() = R.layout.activity_comment

    override fun initNavBar() {
        navBar.left.addText(R.string.cancel, textSize = textButtonSize, onClick = { finish() })
        navBar.mid.addText(R.string.friend_circle_comment)
        // The task goes to the bus before the service call, and the screen closes without waiting
        // for any result.
        tvComment = navBar.right.addText(R.string.friend_circle_send, textSize = textButtonSize, onClick = {
            val task = CommentTask()
            task.type = CommentType.COMMENT_ARTICLE.type
            task.account = User.get().account
            task.content = etComment.text.toString()
            task.articleId = article?.articleId
            task.authorAccount = article?.account
            Bus.getBus().send(62, task)
            CommonServiceCreator.create(19).commentTask(task).get(this)
            finish()
        })
        // Starts disabled, and only the text listener enables it once a comment is typed.
        tvComment.disable()
    }

    private val repo: FriendCircleRepo by lazy { FriendCircleRepo() }

    override fun setViews() {
        // The send button is only available while the comment is not empty.
        etComment.onTextChanged2 {
            // Only a zero-length text disables send; a comment of just spaces, such as "  ", has
            // length 2 and enables it.
            if (etComment.text.isEmpty()) {
                tvComment.disable()
            } else {
                tvComment.enable()
            }
        }
    }
}
