/*
 * Builds intents for GroupMemberActivity carrying one group id under the key "groupID" and copies
 * that id back into the activity on arrival. create stores the id, a get overload then launches
 * with it, newIntent builds the same intent without launching, and inject is the reading side that
 * must use the same key.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupMemberActivityCreator {
    private String groupID;

    private GroupMemberActivityCreator() {
    }

    public static GroupMemberActivityCreator create(@NonNull String groupID) {
        GroupMemberActivityCreator bundleCreator = new GroupMemberActivityCreator();
        bundleCreator.groupID = groupID;
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupID) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        // For example, create("g1").get(getApplicationContext()) adds the new-task flag, while
        // create("g1").get(someActivity) starts the screen in the caller's task without it.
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
            // Fragment.getContext gives the context of the activity the fragment is attached to;
            // it is used only to build the intent, and the launch still goes through the fragment.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, GroupMemberActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }

        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(GroupMemberActivity t, Intent intent) {
        // With no extras at all, getExtras returns null and the activity keeps its current group
        // id.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("groupID")) {
            // The value is cast to String, so anything else stored under "groupID" would throw a
            // ClassCastException here.
            t.setGroupID((String) bundle.get("groupID"));
        }

    }
}
