/*
 * Builds, starts and unpacks the Intent for ChatPhotosActivity. Callers pass receiver, sender and
 * isGroup either straight to newIntent or to create followed by start, and each non-null value
 * becomes an extra under a key spelled like its field. inject, given the launched activity and its
 * Intent, reads those keys and calls the matching setters, so both sides must keep the same keys
 * and types.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class ChatPhotosActivityCreator {

    // region bean
    private String receiver;
    /**
     * These fields keep the create arguments unchanged; a null one leads to a missing extra rather
     * than a null extra.
     */
    private String sender;
    private Boolean isGroup;
    // endregion

    private ChatPhotosActivityCreator() {
    }

    public static ChatPhotosActivityCreator create(
            @Nullable String receiver
            , @Nullable String sender
            , @Nullable Boolean isGroup
    ) {

        ChatPhotosActivityCreator creator = new ChatPhotosActivityCreator();
        creator.receiver = receiver;
        creator.sender = sender;
        creator.isGroup = isGroup;
        return creator;

    }

    public static void inject(ChatPhotosActivity activity, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Missing extras leave the activity as it is; a bundle holding only sender, for instance,
        // calls setSender alone.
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

        Intent intent = new Intent(context, ChatPhotosActivity.class);
        if (null != receiver) {
            intent.putExtra("receiver", receiver);
        }
        if (null != sender) {
            intent.putExtra("sender", sender);
        }
        // newIntent only builds the Intent and adds no flags, so a caller starting it from a
        // non-Activity context must add FLAG_ACTIVITY_NEW_TASK itself.
        if (null != isGroup) {
            intent.putExtra("isGroup", isGroup);
        }
        return intent;

    }

    public void start(@Nullable Context context) {

        // A null context makes this a silent no-op, and the started activity returns no result to
        // the caller.
        if (null == context) return;
        Intent intent = new Intent(context, ChatPhotosActivity.class);
        if (null != receiver) {
            intent.putExtra("receiver", receiver);
        }
        if (null != sender) {
            intent.putExtra("sender", sender);
        }
        if (null != isGroup) {
            intent.putExtra("isGroup", isGroup);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    public void start(Object host, int requestCode) {

        Context context;
        if (host instanceof Activity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            // Works only for an attached Fragment, as getContext is null otherwise; other host
            // types throw IllegalStateException.
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ChatPhotosActivity.class);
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
