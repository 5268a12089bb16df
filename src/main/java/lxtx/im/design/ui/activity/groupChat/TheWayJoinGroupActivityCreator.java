package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link TheWayJoinGroupActivity} creator.
 */
public final class TheWayJoinGroupActivityCreator {

    /**
     * Both fields are set only through create; this creator has no chained setters.
     */
    private String groupId;
    private String identify;

    private TheWayJoinGroupActivityCreator() {
    }

    /**
     * Create a creator.
     *
     * @param groupId  the groupId to add
     * @param identify the identify to add
     * @return The creator.
     */
    public static TheWayJoinGroupActivityCreator create(@Nullable String groupId, @Nullable String identify) {
        // A null argument here just leaves that extra out of the intent.
        TheWayJoinGroupActivityCreator creator = new TheWayJoinGroupActivityCreator();
        creator.groupId = groupId;
        creator.identify = identify;
        return creator;
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(TheWayJoinGroupActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means neither setter runs.
        if (extras == null) return;
        if (extras.containsKey("groupId")) {
            // This key must match the one written by newIntent and start. A missing key is
            // skipped, and a non-String value throws ClassCastException.
            activity.setGroupId((String) extras.get("groupId"));
        }
        if (extras.containsKey("identify")) {
            activity.setIdentify((String) extras.get("identify"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context  current context
     * @param groupId  the groupId to add
     * @param identify the identify to add
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String groupId, @Nullable String identify) {
        // No task flags are set on this intent; the caller decides them.
        Intent intent = new Intent(context, TheWayJoinGroupActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (identify != null) {
            intent.putExtra("identify", identify);
        }
        return intent;
    }

    /**
     * Start the activity.
     *
     * @param context current context
     */
    public void start(@Nullable Context context) {
        // A null context launches nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TheWayJoinGroupActivity.class);
        if (this.groupId != null) {
            intent.putExtra("groupId", this.groupId);
        }
        if (this.identify != null) {
            intent.putExtra("identify", this.identify);
        }
        // Android refuses the start from a non-Activity context unless it is given a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Start the activity for result.
     *
     * @param objectHost  host of the activity
     * @param requestCode request code
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // Other host types fail here, before any intent exists.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, TheWayJoinGroupActivity.class);
        if (this.groupId != null) {
            intent.putExtra("groupId", this.groupId);
        }
        if (this.identify != null) {
            intent.putExtra("identify", this.identify);
        }
        // The result is delivered to whichever host made the call.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
