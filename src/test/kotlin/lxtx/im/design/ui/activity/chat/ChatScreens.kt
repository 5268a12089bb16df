/*
 * Holds helpers the chat tests share. openChat builds ChatActivity from the chat list's intent,
 * passing 1 as the fifth argument for a group and 0 otherwise. chatWithBob logs in a user,
 * registers a friend named Bob and opens their chat. shown matches TextViews whose text contains
 * the given string, not only equal ones, searching depth first. waitShown calls its root function
 * again on each round, so it still works when the views are replaced during the wait.
 */
package lxtx.im.design.ui.activity.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Account
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** What the chat tests share: opening a chat the way the chat list does, and reading the screen. */

/** The chat with [other] (a friend's account, or a group id with [group]), as the chat list opens it. */
fun openChat(other: String, name: String, group: Boolean = false, yxGroupId: String = ""): ChatActivity =
    Robolectric.buildActivity(ChatActivity::class.java,
        ChatActivityCreator.newIntent(RuntimeEnvironment.getApplication(), name, other, group, if (group) 1 else 0,
            false, false, "", "", "", 0L, "", yxGroupId, "", false, 0)).setup().get()

/** Logs [mine] in with Bob ([his] number) as a friend, and opens the chat with him. */
fun chatWithBob(mine: String, his: String): Triple<Account, Account, ChatActivity> {
    val me = lxtx.im.logIn(mine)
    val bob = backend.TestBackend.registered(his, lxtx.im.PASSWORD).apply { name = "Bob" }
    backend.TestBackend.backend.friends.befriend(me, bob)
    return Triple(me, bob, openChat(bob.account, "Bob"))
}

/** The views under [root] that show [text]. */
fun shown(root: View, text: String): List<TextView> = when (root) {
    is TextView -> listOf(root).filter { it.text.toString().contains(text) }
    is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), text) }
    else -> emptyList()
}

/**
 * Every IM message still pending for this account in the test backend, given as its content text.
 */
val Account.nimTexts: List<String> get() = backend.TestBackend.backend.nim.pending(this).map { it.content }

/** Clicks the row that shows [view]: its nearest parent that takes clicks, or its item of a list view. */
fun clickRow(view: View) {
    var row: View = view
    // Climbs until a view has a click listener; if an AdapterView is met first, the row is clicked
    // as its item at its position, with id 0.
    while (!row.hasOnClickListeners()) {
        val parent = row.parent
        if (parent is android.widget.AdapterView<*>) {
            parent.performItemClick(row, parent.getPositionForView(row), 0)
            return
        }
        // A view with no listener and no AdapterView above it fails here once the parent is no
        // longer a View.
        row = parent as View
    }
    row.performClick()
}

/** Waits until [root] shows [text], running the main looper's clock on (the chat hands new messages on in timed batches). */
fun waitShown(root: () -> View, text: String): TextView {
    // 150 rounds each move the looper clock on by 200 ms, 30 000 ms in all, the 30 s of the
    // failure message; each round also sleeps 100 ms of real time for work on other threads.
    repeat(150) {
        lxtx.im.idle(200)
        shown(root(), text).firstOrNull()?.let { return it }
        Thread.sleep(100)
    }
    throw AssertionError("\"$text\" was not shown within 30 s")
}
