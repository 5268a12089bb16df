/*
 * Builds and reads the intent that opens GroupNoticeDetailActivity for a single GroupVerifyNotice
 * held under "detailData". A caller takes an empty builder from create, sets the notice with
 * detailData and calls start, or uses the static newIntent instead. The activity then passes its
 * intent to inject, which hands the notice to setDetailData if the key is there.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import lxtx.im.model.GroupVerifyNotice;

public final class GroupNoticeDetailActivityCreator {
    private GroupVerifyNotice detailData;

    private GroupNoticeDetailActivityCreator() {

    }

    public static GroupNoticeDetailActivityCreator create() {
        return new GroupNoticeDetailActivityCreator();
    }

    public static void inject(GroupNoticeDetailActivity target, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("detailData")) {
            // Bundle.get returns the stored object as Object, so it is cast; another type under
            // this key throws ClassCastException.
            target.setDetailData((GroupVerifyNotice) extras.get("detailData"));
        }
    }

    /**
     * A null notice gives an intent with no extras, so inject returns at its first check without
     * calling setDetailData.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable GroupVerifyNotice detailData) {
        Intent intent = new Intent(context, GroupNoticeDetailActivity.class);
        if (detailData != null) {
            intent.putExtra("detailData", detailData);
        }
        return intent;
    }

    public GroupNoticeDetailActivityCreator detailData(GroupVerifyNotice detailData) {
        this.detailData = detailData;
        return this;
    }

    /**
     * A null context makes this a no-op. An Activity context launches in its own task, while any
     * other context needs the new-task flag.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GroupNoticeDetailActivity.class);
        if (detailData != null) {
            intent.putExtra("detailData", detailData);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Throws IllegalStateException unless the host is an Activity or a support Fragment. The
     * launching host receives requestCode in its onActivityResult.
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
        Intent intent = new Intent(context, GroupNoticeDetailActivity.class);
        if (detailData != null) {
            intent.putExtra("detailData", detailData);
        }
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
