/*
 * Builds and reads the intent for BannedActivity, which carries a group id under "groupId" and a
 * banned flag under "isBanned". Both values are given to create and cannot be changed afterwards.
 * start or newIntent write the non-null ones as extras, and inject copies whatever keys are
 * present back into the activity through setGroupId and setBanned.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class BannedActivityCreator {
    private String groupId;
    private Boolean isBanned;

    private BannedActivityCreator() {

    }

    /**
     * Either argument may be null, and the matching extra is then left out. For example,
     * create("g1", null) sends only groupId, and the activity keeps its own banned default.
     */
    public static BannedActivityCreator create(@Nullable String groupId, @Nullable Boolean isBanned) {
        BannedActivityCreator creator = new BannedActivityCreator();
        creator.groupId = groupId;
        creator.isBanned = isBanned;
        return creator;
    }

    /**
     * Does nothing when the intent has no extras. The two keys are checked independently, so one
     * can be present without the other.
     */
    public static void inject(BannedActivity target, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("groupId")) {
            target.setGroupId((String) extras.get("groupId"));
        }
        if (extras.containsKey("isBanned")) {
            target.setBanned((Boolean) extras.get("isBanned"));
        }
    }

    /**
     * Puts the same extras as start but does not launch and adds no task flag, leaving it to the
     * caller to start or embed the intent.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String groupId, @Nullable Boolean isBanned) {
        Intent intent = new Intent(context, BannedActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isBanned != null) {
            intent.putExtra("isBanned", isBanned);
        }
        return intent;
    }

    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BannedActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isBanned != null) {
            intent.putExtra("isBanned", isBanned);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * With a Fragment host, the fragment's own startActivityForResult is called so that its
     * onActivityResult gets requestCode. Objects of any other type throw IllegalStateException.
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, BannedActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isBanned != null) {
            intent.putExtra("isBanned", isBanned);
        }
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
