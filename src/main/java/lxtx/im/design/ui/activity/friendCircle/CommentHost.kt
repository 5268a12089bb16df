/*
 * Contract for a host that gets a comment view model and the lifecycle owner to bind it with.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.arch.lifecycle.LifecycleOwner

interface CommentHost {
    fun initVM(vm: ICommentViewModel, owner : LifecycleOwner)
}
