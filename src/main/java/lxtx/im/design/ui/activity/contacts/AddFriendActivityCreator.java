/*
 * Builds and starts the Intent for AddFriendActivity with a Contacts object under "info" and an
 * optional delete flag under "needDelete". The caller uses create, may chain needDelete, then
 * calls get, or uses newIntent for an unstarted Intent. On the receiving side, inject reads both
 * keys back into the activity's setters, so the key strings must match here and there.
 */
package lxtx.im.design.ui.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.Contacts;

/**
 * 创建添加好友页面
 */
public final class AddFriendActivityCreator {
    /**
     * The contact to show; set only by create.
     */
    private Contacts info;
    /**
     * Boxed so that "not set" (null) differs from false; null leaves the "needDelete" key out, so
     * inject never calls setNeedDelete.
     */
    private Boolean needDelete;

    private AddFriendActivityCreator() {
    }

    /**
     * @param info 联系人的信息
     */
    public static AddFriendActivityCreator create(@NonNull Contacts info) {
        AddFriendActivityCreator creator = new AddFriendActivityCreator();
        creator.info = info;
        return creator;
    }

    /**
     * @param needDelete 是否需要删除该联系人
     */
    public AddFriendActivityCreator needDelete(Boolean needDelete) {
        // Optional step in the chain after create; returns this for further calls.
        this.needDelete = needDelete;
        return this;
    }


    /**
     * create a intent for this Activity
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Contacts info, @NonNull Boolean needDelete) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        if (info != null) {
            intent.putExtra("info", info);
        }
        if (needDelete != null) {
            // Auto-unboxed to the boolean overload of putExtra, so the Bundle holds a plain
            // boolean value.
            intent.putExtra("needDelete", needDelete);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        if (info != null) {
            intent.putExtra("info", info);
        }
        if (needDelete != null) {
            intent.putExtra("needDelete", needDelete);
        }
        // Without an Activity context there is no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {
        Context context;
        // Only an Activity or a support Fragment may host the request; anything else throws.
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, AddFriendActivity.class);
        if (info != null) {
            intent.putExtra("info", info);
        }
        if (needDelete != null) {
            intent.putExtra("needDelete", needDelete);
        }
        // The result goes back to whichever host started it, Activity or Fragment.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * bind intent data to the activity
     */
    public static void inject(AddFriendActivity activity, Intent intent) {
        // An Intent with no extras leaves the activity unchanged.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("info")) {
            activity.setInfo((Contacts) extras.get("info"));
        }
        if (extras.containsKey("needDelete")) {
            // Bundle.get returns the boxed Boolean that was stored, and the cast unboxes it to
            // boolean for the setter.
            activity.setNeedDelete((boolean) extras.get("needDelete"));
        }
    }

}
