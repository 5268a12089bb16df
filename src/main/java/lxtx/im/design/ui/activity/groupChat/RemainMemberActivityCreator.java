/*
 * Launches RemainMemberActivity with one group id stored under "groupID" and copies that id back
 * into the activity. create keeps the id until a get overload builds and starts the intent,
 * newIntent builds the same intent for the caller to start, and inject reads it back through
 * setGroupID.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class RemainMemberActivityCreator {
    private String groupID;

    private RemainMemberActivityCreator() {
    }

    public static RemainMemberActivityCreator create(@NonNull String groupID) {
        RemainMemberActivityCreator bundleCreator = new RemainMemberActivityCreator();
        bundleCreator.groupID = groupID;
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupID) {
        Intent intent = new Intent(context, RemainMemberActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, RemainMemberActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity; an Activity
        // caller starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {
        Context context = null;
        boolean isActivity = objectHost instanceof Activity;
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            // For a Fragment, the context only serves to build the intent; the launch below still
            // goes through the fragment so it receives the result.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, RemainMemberActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }

        // For example, get(fragment, 7) calls fragment.startActivityForResult(intent, 7), and the
        // result comes back to that fragment with code 7.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(RemainMemberActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        // No extras means nothing to copy; the activity keeps whatever group id it already had.
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("groupID")) {
            t.setGroupID((String) bundle.get("groupID"));
        }

    }
}
