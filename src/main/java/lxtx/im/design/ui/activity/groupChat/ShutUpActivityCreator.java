/*
 * Sends a group id and a boxed banned flag to ShutUpActivity through intent extras and restores
 * them into the activity. create stores both values for a later get call, newIntent builds the
 * intent without launching, and inject copies "groupId" and "isBanned" back through the activity's
 * setters. The flag is held as a Boolean here but handed to the activity as a primitive boolean.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ShutUpActivityCreator {
    private String groupId;

    private Boolean isBanned;

    private ShutUpActivityCreator() {
    }

    public static ShutUpActivityCreator create(@NonNull String groupId,
            @NonNull Boolean isBanned) {
        ShutUpActivityCreator bundleCreator = new ShutUpActivityCreator();
        bundleCreator.groupId = groupId;
        bundleCreator.isBanned = isBanned;
        return bundleCreator;
    }

    public static Intent newIntent(@NonNull Context context,
            @NonNull String groupId,
            @NonNull Boolean isBanned) {
        Intent intent = new Intent(context, ShutUpActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isBanned != null) {
            // A null flag means the extra is omitted, so the activity keeps its own default for
            // it.
            intent.putExtra("isBanned", isBanned);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ShutUpActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isBanned != null) {
            intent.putExtra("isBanned", isBanned);
        }
        // For example, create("g1", true).get(applicationContext) adds FLAG_ACTIVITY_NEW_TASK,
        // while the same call with an Activity leaves the flags unchanged.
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
            // The host is checked before the intent is built, so an unsupported host starts
            // nothing.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, ShutUpActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isBanned != null) {
            intent.putExtra("isBanned", isBanned);
        }

        // The host gets this requestCode back with the result, whether it is an activity or a
        // fragment.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(ShutUpActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("groupId")) {
            t.setGroupId((String) bundle.get("groupId"));
        }

        if (bundle.containsKey("isBanned")) {
            // booleanValue() unboxes the stored Boolean; a key present with a null value would
            // throw a NullPointerException here, while a missing key simply skips the setter.
            t.setBanned(((Boolean) bundle.get("isBanned")).booleanValue());
        }

    }
}
