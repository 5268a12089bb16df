/*
 * Launch helper for ChatFilesActivity: a caller gets an Intent from newIntent, or calls create and
 * then a start method, and on the receiving side inject copies the extras back through the
 * activity's setters. Values travel under the keys receiver, sender and isGroup, and a null value
 * is never written, so inject then skips that setter.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class ChatFilesActivityCreator {

    // region bean
    private String receiver;
    /**
     * Held only between create and start; null marks a value that start will leave out of the
     * Intent.
     */
    private String sender;
    private Boolean isGroup;
    // endregion

    private ChatFilesActivityCreator() {
    }

    public static ChatFilesActivityCreator create(
            @Nullable String receiver
            , @Nullable String sender
            , @Nullable Boolean isGroup
    ) {

        ChatFilesActivityCreator creator = new ChatFilesActivityCreator();
        creator.receiver = receiver;
        creator.sender = sender;
        creator.isGroup = isGroup;
        return creator;

    }

    public static void inject(ChatFilesActivity activity, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Each key is applied only if present. For example, create("a", null, true) produces
        // receiver and isGroup, so setReceiver and setGroup run and setSender does not. A value of
        // another type under one of these keys throws ClassCastException at its cast.
        if (bundle == null) return;
        if (bundle.containsKey("receiver")) {
            activity.setReceiver((String) bundle.get("receiver"));
        }
        if (bundle.containsKey("sender")) {
            activity.setSender((String) bundle.get("sender"));
        }
        if (bundle.containsKey("isGroup")) {
            activity.setGroup((Boolean) bundle.get("isGroup"));
        }

    }

    public static Intent newIntent(
            @NonNull Context context
            , @Nullable String receiver
            , @Nullable String sender
            , @Nullable Boolean isGroup
    ) {

        Intent intent = new Intent(context, ChatFilesActivity.class);
        if (null != receiver) {
            intent.putExtra("receiver", receiver);
        }
        if (null != sender) {
            intent.putExtra("sender", sender);
        }
        if (null != isGroup) {
            intent.putExtra("isGroup", isGroup);
        }
        return intent;

    }

    public void start(@Nullable Context context) {

        if (null == context) return;
        Intent intent = new Intent(context, ChatFilesActivity.class);
        if (null != receiver) {
            intent.putExtra("receiver", receiver);
        }
        if (null != sender) {
            intent.putExtra("sender", sender);
        }
        if (null != isGroup) {
            intent.putExtra("isGroup", isGroup);
        }
        // Any context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, because it has no task
        // for the new activity to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    public void start(Object host, int requestCode) {

        Context context;
        // Only an Activity or a support Fragment can receive the result for requestCode. A
        // Fragment must be attached so getContext is not null, and any other host throws before
        // the Intent is built.
        if (host instanceof Activity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ChatFilesActivity.class);
        if (null != receiver) {
            intent.putExtra("receiver", receiver);
        }
        if (null != sender) {
            intent.putExtra("sender", sender);
        }
        if (null != isGroup) {
            intent.putExtra("isGroup", isGroup);
        }

        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }

    }

}
