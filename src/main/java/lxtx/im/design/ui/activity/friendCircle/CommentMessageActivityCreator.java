/*
 * Hands an array of message strings to CommentMessageActivity. The array is held by the creator
 * after create, written as the "messages" extra when a get method builds the Intent, and read back
 * by inject. inject casts the stored value to String[] before passing it to setMessages.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class CommentMessageActivityCreator {
    /**
     * Null means no extra is written, so inject leaves the target's messages untouched.
     */
    private String[] messages;

    private CommentMessageActivityCreator() {
    }

    public static CommentMessageActivityCreator create(@NonNull String[] messages) {
        CommentMessageActivityCreator creator = new CommentMessageActivityCreator();
        creator.messages = messages;
        return creator;
    }

    /**
     * Uses the String[] overload of putExtra, which is why inject can cast the value straight back
     * to String[].
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String[] messages) {
        Intent intent = new Intent(context, CommentMessageActivity.class);
        if (messages != null) {
            intent.putExtra("messages", messages);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, CommentMessageActivity.class);
        if (messages != null) {
            intent.putExtra("messages", messages);
        }
        // A non-Activity context cannot start an activity without a new task, hence the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The requestCode is handed unchanged to the host's startActivityForResult, so the matching
     * onActivityResult of that Activity or Fragment receives it.
     */
    public void get(Object objectHost, int requestCode) {
        boolean isActivity;
        Context context;
        if (objectHost instanceof Activity) {
            context = (Activity) objectHost;
            isActivity = true;
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) objectHost).getContext();
            isActivity = false;
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, CommentMessageActivity.class);
        if (messages != null) {
            intent.putExtra("messages", messages);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(CommentMessageActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("messages")) {
            target.setMessages((String[]) bundle.get("messages"));
        }
    }
}
