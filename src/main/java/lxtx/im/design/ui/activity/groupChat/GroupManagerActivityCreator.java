/*
 * Packs a group id and an owner id into intents for GroupManagerActivity and reads them back into
 * that activity. Callers either take a ready Intent from newIntent, or call create and then one of
 * the get overloads to launch directly or for a result. inject reads the extras back through the
 * activity's setters, so the "groupId" and "ownerId" keys must stay spelled the same in every
 * method.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupManagerActivityCreator {
    private String groupId;

    private String ownerId;

    private GroupManagerActivityCreator() {
    }

    public static GroupManagerActivityCreator create(@NonNull String groupId,
            @NonNull String ownerId) {
        GroupManagerActivityCreator bundleCreator = new GroupManagerActivityCreator();
        bundleCreator.groupId = groupId;
        bundleCreator.ownerId = ownerId;
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context,
            @NonNull String groupId,
            @NonNull String ownerId) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        // A null value is skipped, so the extra is simply absent and inject later leaves that
        // activity field as it was.
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (ownerId != null) {
            intent.putExtra("ownerId", ownerId);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (ownerId != null) {
            intent.putExtra("ownerId", ownerId);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the Application; an Activity context launches into its own task without
        // it.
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
            // A null host also ends here, because instanceof is false for null; the check happens
            // before any intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, GroupManagerActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (ownerId != null) {
            intent.putExtra("ownerId", ownerId);
        }

        // Launching through the Fragment delivers the result to that fragment's onActivityResult
        // with the same requestCode, not only to its host activity.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(GroupManagerActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // A key that is present with a null value still calls the setter with null; only a missing
        // key skips it.
        if (bundle.containsKey("groupId")) {
            t.setGroupId((String) bundle.get("groupId"));
        }

        if (bundle.containsKey("ownerId")) {
            t.setOwnerId((String) bundle.get("ownerId"));
        }

    }
}
