/*
 * Carries a group's id, name and avatar to GroupQRCodeActivity as intent extras and restores them
 * into that activity. create captures all three values, get launches either plainly or for a
 * result, newIntent returns the intent for the caller to start, and inject copies each extra back
 * through its setter. Each extra is added and read independently under its own key, so one null
 * value drops only that extra.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupQRCodeActivityCreator {
    private String groupId;

    private String groupName;

    private String groupAvatar;

    private GroupQRCodeActivityCreator() {
    }

    public static GroupQRCodeActivityCreator create(@NonNull String groupId,
            @NonNull String groupName,
            @NonNull String groupAvatar) {
        GroupQRCodeActivityCreator bundleCreator = new GroupQRCodeActivityCreator();
        bundleCreator.groupId = groupId;
        bundleCreator.groupName = groupName;
        bundleCreator.groupAvatar = groupAvatar;
        // The builder is returned unlaunched; nothing starts until one of the get methods is
        // called on it.
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context,
            @NonNull String groupId,
            @NonNull String groupName,
            @NonNull String groupAvatar) {
        Intent intent = new Intent(context, GroupQRCodeActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        if (groupAvatar != null) {
            intent.putExtra("groupAvatar", groupAvatar);
        }
        // The caller must start this intent itself; no new-task flag is added here, so starting it
        // from a non-Activity context needs the flag set by the caller.
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, GroupQRCodeActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        if (groupAvatar != null) {
            intent.putExtra("groupAvatar", groupAvatar);
        }
        // Only the plain launch adds this flag, because a result cannot be delivered to a
        // non-Activity caller and the for-result overload accepts only activities and fragments.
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
            // Hosts other than an Activity or a support Fragment, including a platform Fragment,
            // are rejected here.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, GroupQRCodeActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        if (groupAvatar != null) {
            intent.putExtra("groupAvatar", groupAvatar);
        }

        // The same requestCode comes back in the host's onActivityResult, which is how the host
        // tells this screen's result apart from others.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(GroupQRCodeActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Each key is checked separately; for example, an intent holding only "groupId" and
        // "groupName" sets those two and leaves the avatar untouched.
        if (bundle.containsKey("groupId")) {
            t.setGroupId((String) bundle.get("groupId"));
        }

        if (bundle.containsKey("groupName")) {
            t.setGroupName((String) bundle.get("groupName"));
        }

        if (bundle.containsKey("groupAvatar")) {
            t.setGroupAvatar((String) bundle.get("groupAvatar"));
        }

    }
}
