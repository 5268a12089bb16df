/*
 * Builds and reads the intent that opens GroupAnnouncementDetailActivity with seven optional
 * values: a group id, picture and avatar URLs, a name, a Long date, detail text and an admin flag.
 * create returns an empty builder, and chained setters fill the fields in any order. start
 * converts every non-null field into an extra keyed by the field name, and newIntent does the same
 * from parameters without launching. inject, run by the activity on its incoming intent, calls the
 * matching setter for each key found, so omitted values leave the activity's fields as they were.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class GroupAnnouncementDetailActivityCreator {
    private String groupId;
    private String pictureUrl;
    private String avatarUrl;
    private String name;
    /**
     * Kept as Long rather than long so that an unset date stays null and is not sent as 0.
     */
    private Long date;
    private String detail;
    private Boolean isAdmin;

    private GroupAnnouncementDetailActivityCreator() {

    }

    public static GroupAnnouncementDetailActivityCreator create() {
        return new GroupAnnouncementDetailActivityCreator();
    }

    /**
     * Each key is tested separately, in the same order in which the keys are written, and an
     * intent with no extras returns at once. For example,
     * create().groupId("7").isAdmin(false).start(ctx) ends here with only setGroupId("7") and
     * setAdmin(false) called.
     */
    public static void inject(GroupAnnouncementDetailActivity target, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("groupId")) {
            target.setGroupId((String) extras.get("groupId"));
        }
        if (extras.containsKey("pictureUrl")) {
            target.setPictureUrl((String) extras.get("pictureUrl"));
        }
        if (extras.containsKey("avatarUrl")) {
            target.setAvatarUrl((String) extras.get("avatarUrl"));
        }
        if (extras.containsKey("name")) {
            target.setName((String) extras.get("name"));
        }
        if (extras.containsKey("date")) {
            // The cast expects a Long, so a sender that stored the date as an int under this key
            // causes a ClassCastException here.
            target.setDate((Long) extras.get("date"));
        }
        if (extras.containsKey("detail")) {
            target.setDetail((String) extras.get("detail"));
        }
        if (extras.containsKey("isAdmin")) {
            target.setAdmin((Boolean) extras.get("isAdmin"));
        }
    }

    /**
     * The parameter order is groupId, pictureUrl, avatarUrl, name, date, detail, isAdmin. Several
     * of these are Strings, so swapping two of them still compiles but sends the values under the
     * wrong keys.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String groupId, @Nullable String pictureUrl, @Nullable String avatarUrl, @Nullable String name, @Nullable Long date, @Nullable String detail, @Nullable Boolean isAdmin) {
        Intent intent = new Intent(context, GroupAnnouncementDetailActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (pictureUrl != null) {
            intent.putExtra("pictureUrl", pictureUrl);
        }
        if (avatarUrl != null) {
            intent.putExtra("avatarUrl", avatarUrl);
        }
        if (name != null) {
            intent.putExtra("name", name);
        }
        if (date != null) {
            intent.putExtra("date", date);
        }
        if (detail != null) {
            intent.putExtra("detail", detail);
        }
        if (isAdmin != null) {
            intent.putExtra("isAdmin", isAdmin);
        }
        return intent;
    }

    /**
     * Each chained setter stores its argument and returns this. Calling one twice keeps the last
     * value, and passing null removes that value from the intent.
     */
    public GroupAnnouncementDetailActivityCreator avatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public GroupAnnouncementDetailActivityCreator date(Long date) {
        this.date = date;
        return this;
    }

    public GroupAnnouncementDetailActivityCreator detail(String detail) {
        this.detail = detail;
        return this;
    }

    public GroupAnnouncementDetailActivityCreator groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupAnnouncementDetailActivityCreator isAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
        return this;
    }

    public GroupAnnouncementDetailActivityCreator name(String name) {
        this.name = name;
        return this;
    }

    public GroupAnnouncementDetailActivityCreator pictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }

    /**
     * Silently returns on a null context. Any change to the keys or fields must be repeated here,
     * in the result variant, in newIntent and in inject, because each of them builds or reads the
     * extras on its own.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GroupAnnouncementDetailActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (pictureUrl != null) {
            intent.putExtra("pictureUrl", pictureUrl);
        }
        if (avatarUrl != null) {
            intent.putExtra("avatarUrl", avatarUrl);
        }
        if (name != null) {
            intent.putExtra("name", name);
        }
        if (date != null) {
            intent.putExtra("date", date);
        }
        if (detail != null) {
            intent.putExtra("detail", detail);
        }
        if (isAdmin != null) {
            intent.putExtra("isAdmin", isAdmin);
        }
        // Without FLAG_ACTIVITY_NEW_TASK, starting from a context that is not an activity fails at
        // startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * For a result launch, an Activity host passes itself as the context and a support Fragment
     * passes getContext(). Anything else, null included, throws IllegalStateException. The same
     * host then calls startActivityForResult, so its onActivityResult sees requestCode.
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
        Intent intent = new Intent(context, GroupAnnouncementDetailActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (pictureUrl != null) {
            intent.putExtra("pictureUrl", pictureUrl);
        }
        if (avatarUrl != null) {
            intent.putExtra("avatarUrl", avatarUrl);
        }
        if (name != null) {
            intent.putExtra("name", name);
        }
        if (date != null) {
            intent.putExtra("date", date);
        }
        if (detail != null) {
            intent.putExtra("detail", detail);
        }
        if (isAdmin != null) {
            intent.putExtra("isAdmin", isAdmin);
        }
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
