/*
 * Passes receiver, sender and isGroup to FindChatContentActivity through Intent extras and
 * restores them on arrival. newIntent returns the Intent for the caller to launch, create stores
 * the three values for a later start call, and inject reads the extras from the received Intent
 * into the activity's setters. A value is written only when non-null, and inject only calls a
 * setter when its key is present, so an unset value never reaches the activity.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class FindChatContentActivityCreator {

    // region bean
    private String receiver;
    /**
     * Null in any of these means the matching key is absent from the launched Intent.
     */
    private String sender;
    private Boolean isGroup;
    // endregion

    private FindChatContentActivityCreator() {
    }

    public static FindChatContentActivityCreator create(
            @Nullable String receiver
            , @Nullable String sender
            , @Nullable Boolean isGroup
    ) {

        FindChatContentActivityCreator creator = new FindChatContentActivityCreator();
        creator.receiver = receiver;
        creator.sender = sender;
        creator.isGroup = isGroup;
        return creator;

    }

    public static void inject(FindChatContentActivity activity, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        if (bundle.containsKey("receiver")) {
            activity.setReceiver((String) bundle.get("receiver"));
        }
        if (bundle.containsKey("sender")) {
            activity.setSender((String) bundle.get("sender"));
        }
        // isGroup arrives as the boxed Boolean written by the starters. The cast relies on that
        // type, so writing a string under this key would throw here.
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

        Intent intent = new Intent(context, FindChatContentActivity.class);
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
        Intent intent = new Intent(context, FindChatContentActivity.class);
        if (null != receiver) {
            intent.putExtra("receiver", receiver);
        }
        if (null != sender) {
            intent.putExtra("sender", sender);
        }
        if (null != isGroup) {
            intent.putExtra("isGroup", isGroup);
        }
        // Contexts other than an Activity have no task of their own, so the flag puts the new
        // activity in a task instead of failing the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    public void start(Object host, int requestCode) {

        Context context;
        // The host decides who receives onActivityResult with requestCode: an Activity, or an
        // attached support Fragment whose getContext is non-null. Anything else throws
        // IllegalStateException.
        if (host instanceof Activity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, FindChatContentActivity.class);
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
