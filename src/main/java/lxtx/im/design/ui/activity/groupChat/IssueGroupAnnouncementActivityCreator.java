package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link IssueGroupAnnouncementActivity} creator.
 */
public final class IssueGroupAnnouncementActivityCreator {

    /**
     * Held until start; a null field means that extra is left out of the intent, not sent as null.
     */
    private String groupId;
    private String picture;
    private String detail;

    private IssueGroupAnnouncementActivityCreator() {
    }

    /**
     * Create a creator.
     *
     * @param groupId the groupId to add
     * @return The creator.
     */
    public static IssueGroupAnnouncementActivityCreator create(@Nullable String groupId) {
        // Instances come only from here. groupId is fixed at creation and has no chained setter,
        // unlike picture and detail.
        IssueGroupAnnouncementActivityCreator creator = new IssueGroupAnnouncementActivityCreator();
        creator.groupId = groupId;
        return creator;
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(IssueGroupAnnouncementActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras at all, no setter runs and the activity keeps its own defaults.
        if (extras == null) return;
        if (extras.containsKey("groupId")) {
            // Keys must match those written by newIntent and start, or the value is silently
            // skipped. A non-String value under this key throws ClassCastException.
            activity.setGroupId((String) extras.get("groupId"));
        }
        if (extras.containsKey("picture")) {
            activity.setPicture((String) extras.get("picture"));
        }
        if (extras.containsKey("detail")) {
            activity.setDetail((String) extras.get("detail"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @param groupId the groupId to add
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String groupId, @Nullable String picture, @Nullable String detail) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, so a caller starting from a non-Activity
        // context must add it.
        Intent intent = new Intent(context, IssueGroupAnnouncementActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (picture != null) {
            intent.putExtra("picture", picture);
        }
        if (detail != null) {
            intent.putExtra("detail", detail);
        }
        return intent;
    }

    /**
     * Bind the argument "detail" to user-defined value.
     *
     * @param detail the detail to add
     * @return self
     */
    public IssueGroupAnnouncementActivityCreator detail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Bind the argument "picture" to user-defined value.
     *
     * @param picture the picture to add
     * @return self
     */
    public IssueGroupAnnouncementActivityCreator picture(String picture) {
        this.picture = picture;
        return this;
    }

    /**
     * Start the activity.
     *
     * @param context current context
     */
    public void start(@Nullable Context context) {
        // A null context launches nothing and reports nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IssueGroupAnnouncementActivity.class);
        if (this.groupId != null) {
            intent.putExtra("groupId", this.groupId);
        }
        if (this.picture != null) {
            intent.putExtra("picture", this.picture);
        }
        if (this.detail != null) {
            intent.putExtra("detail", this.detail);
        }
        // Android rejects starting an activity from a non-Activity context unless it runs in a new
        // task.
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
            // Thrown before any intent is built, so other host types never launch anything.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, IssueGroupAnnouncementActivity.class);
        if (this.groupId != null) {
            intent.putExtra("groupId", this.groupId);
        }
        if (this.picture != null) {
            intent.putExtra("picture", this.picture);
        }
        if (this.detail != null) {
            intent.putExtra("detail", this.detail);
        }
        // The result goes back to whichever host made the call, so a Fragment host gets it in its
        // own onActivityResult.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
