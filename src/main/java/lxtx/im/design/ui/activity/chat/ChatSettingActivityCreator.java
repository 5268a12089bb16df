/*
 * Builds and launches the Intent that opens ChatSettingActivity and later copies its three extras
 * back into the activity. create fills friendAccount, name and fromEncryptChat, and one of the get
 * methods then launches the screen. The static newIntent returns the same Intent without starting
 * it. Each value is written under a fixed key only when non-null, and inject reads exactly those
 * keys, so the strings must stay identical on both sides.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ChatSettingActivityCreator {
    private String friendAccount;
    private String name;
    private Boolean fromEncryptChat;

    private ChatSettingActivityCreator() {
        // no instance
    }

    /**
     * All three values are set here and the class has no setters, so a builder's content is fixed
     * once created.
     */
    public static ChatSettingActivityCreator create(@NonNull String friendAccount, @NonNull String name, @NonNull Boolean fromEncryptChat) {
        ChatSettingActivityCreator creator = new ChatSettingActivityCreator();
        creator.friendAccount = friendAccount;
        creator.name = name;
        creator.fromEncryptChat = fromEncryptChat;
        return creator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String friendAccount, @NonNull String name, @NonNull Boolean fromEncryptChat) {
        Intent intent = new Intent(context, ChatSettingActivity.class);

        if (friendAccount != null) {
            intent.putExtra("friendAccount", friendAccount);
        }

        if (name != null) {
            intent.putExtra("name", name);
        }

        if (fromEncryptChat != null) {
            intent.putExtra("fromEncryptChat", fromEncryptChat);
        }

        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ChatSettingActivity.class);

        if (friendAccount != null) {
            intent.putExtra("friendAccount", friendAccount);
        }

        if (name != null) {
            intent.putExtra("name", name);
        }

        if (fromEncryptChat != null) {
            intent.putExtra("fromEncryptChat", fromEncryptChat);
        }

        // A non-Activity Context needs FLAG_ACTIVITY_NEW_TASK for the platform to accept the
        // launch; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Throws IllegalStateException for a host that is neither an Activity nor a support Fragment,
     * before any Intent is built.
     */
    public void get(Object objectHost, int requestCode) {
        Context context;

        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, ChatSettingActivity.class);

        if (friendAccount != null) {
            intent.putExtra("friendAccount", friendAccount);
        }

        if (name != null) {
            intent.putExtra("name", name);
        }

        if (fromEncryptChat != null) {
            intent.putExtra("fromEncryptChat", fromEncryptChat);
        }

        // Launching through a Fragment host routes the result, tagged with requestCode, to that
        // fragment's onActivityResult.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * With no extras bundle nothing is set; otherwise each setter runs only for a key that is
     * present.
     */
    public static void inject(ChatSettingActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("friendAccount")) {
            activity.setFriendAccount((String) bundle.get("friendAccount"));
        }

        if (bundle.containsKey("name")) {
            activity.setName((String) bundle.get("name"));
        }

        // The unboxing cast needs a Boolean under this key; another type throws
        // ClassCastException, and a present null throws on unboxing.
        if (bundle.containsKey("fromEncryptChat")) {
            activity.setFromEncryptChat((boolean) bundle.get("fromEncryptChat"));
        }
    }
}
