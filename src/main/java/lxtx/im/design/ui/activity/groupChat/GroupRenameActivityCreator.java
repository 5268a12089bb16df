/*
 * Passes a group id and its current name to GroupRenameActivity through intent extras and writes
 * them back into the activity when it reads its intent. A caller builds with create and launches
 * with a get overload, or takes newIntent and starts it itself. inject mirrors the put side key
 * for key, using "groupID" and "groupName".
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupRenameActivityCreator {
    private String groupID;

    private String groupName;

    private GroupRenameActivityCreator() {
    }

    public static GroupRenameActivityCreator create(@NonNull String groupID,
            @NonNull String groupName) {
        GroupRenameActivityCreator bundleCreator = new GroupRenameActivityCreator();
        bundleCreator.groupID = groupID;
        bundleCreator.groupName = groupName;
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context,
            @NonNull String groupID,
            @NonNull String groupName) {
        Intent intent = new Intent(context, GroupRenameActivity.class);
        // The null checks mean a null id or name produces an intent without that extra instead of
        // one holding a null value.
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, GroupRenameActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        // Without an Activity context Android rejects the start unless FLAG_ACTIVITY_NEW_TASK is
        // set, so Service or Application callers get it added here.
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
            context = ((Fragment) objectHost).getContext();
        } else {
            // The exception is thrown before any intent exists, so an invalid host starts nothing.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, GroupRenameActivity.class);
        if (groupID != null) {
            intent.putExtra("groupID", groupID);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }

        // isActivity was computed once above, so this branch matches the one that chose the
        // context.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(GroupRenameActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // An intent built by another sender with only "groupName" sets the name and leaves the
        // group id as it was.
        if (bundle.containsKey("groupID")) {
            t.setGroupID((String) bundle.get("groupID"));
        }

        if (bundle.containsKey("groupName")) {
            t.setGroupName((String) bundle.get("groupName"));
        }

    }
}
