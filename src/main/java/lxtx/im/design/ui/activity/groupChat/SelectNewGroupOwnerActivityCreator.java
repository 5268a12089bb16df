/*
 * Builds intents for SelectNewGroupOwnerActivity carrying one group id under "groupId" and
 * restores that id into the activity. A caller uses create and then a get overload to launch, or
 * newIntent to get the intent and start it. inject must read the same key that the put side
 * writes.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class SelectNewGroupOwnerActivityCreator {
    private String groupId;

    private SelectNewGroupOwnerActivityCreator() {
    }

    public static SelectNewGroupOwnerActivityCreator create(@NonNull String groupId) {
        SelectNewGroupOwnerActivityCreator bundleCreator = new SelectNewGroupOwnerActivityCreator();
        bundleCreator.groupId = groupId;
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupId) {
        Intent intent = new Intent(context, SelectNewGroupOwnerActivity.class);
        // A null id leaves the extra out entirely, so inject will not call setGroupId for that
        // intent.
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SelectNewGroupOwnerActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        // The new-task flag is added only for non-Activity contexts, because Android refuses such
        // a start without it.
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
            // This also covers a null host, since instanceof returns false for null.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, SelectNewGroupOwnerActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }

        // Going through the Fragment delivers the result to the fragment's own onActivityResult
        // with this requestCode.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(SelectNewGroupOwnerActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("groupId")) {
            // The value is cast to String; a different type stored under "groupId" would throw a
            // ClassCastException.
            t.setGroupId((String) bundle.get("groupId"));
        }

    }
}
