/*
 * Launches ReceiptDetailActivity with a red packet id and an IM group id as Intent extras, and
 * writes those extras back into the activity with inject. The two values are fixed at create time.
 * get then sends them either as a plain start or as a request for a result from an Activity or
 * Fragment, while newIntent gives back the same Intent without starting it. The keys "redPacketId"
 * and "imGroupId" are the contract between the building methods and inject.
 */
package lxtx.im.design.ui.activity.games.blackJack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ReceiptDetailActivityCreator {
    private String redPacketId;
    private String imGroupId;

    private ReceiptDetailActivityCreator() {
    }

    /**
     * Both values are stored as given; a null one is not rejected here and is later left out of
     * the Intent.
     */
    public static ReceiptDetailActivityCreator create(@NonNull String redPacketId, @NonNull String imGroupId) {
        ReceiptDetailActivityCreator creator = new ReceiptDetailActivityCreator();
        creator.redPacketId = redPacketId;
        creator.imGroupId = imGroupId;

        return creator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String redPacketId, @NonNull String imGroupId) {
        Intent intent = new Intent(context, ReceiptDetailActivity.class);
        if (redPacketId != null) {
            intent.putExtra("redPacketId", redPacketId);
        }
        if (imGroupId != null) {
            intent.putExtra("imGroupId", imGroupId);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ReceiptDetailActivity.class);
        if (redPacketId != null) {
            intent.putExtra("redPacketId", redPacketId);
        }
        if (imGroupId != null) {
            intent.putExtra("imGroupId", imGroupId);
        }
        if (!(context instanceof Activity)) {
            // In case we are calling from outside of an Activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The host decides both the context used to build the Intent and which startActivityForResult
     * receives it; a host that is neither an Activity nor a Fragment throws before anything
     * starts.
     */
    public void get(Object objectHost, int requestCode) {
        boolean isActivity = objectHost instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ReceiptDetailActivity.class);
        if (redPacketId != null) {
            intent.putExtra("redPacketId", redPacketId);
        }
        if (imGroupId != null) {
            intent.putExtra("imGroupId", imGroupId);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(ReceiptDetailActivity instance, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        // Each key is checked on its own, so an Intent carrying only imGroupId still sets that
        // value and leaves the red packet id untouched.
        if (extras.containsKey("redPacketId")) {
            instance.setRedPacketId((String)extras.get("redPacketId"));
        }
        if (extras.containsKey("imGroupId")) {
            instance.setImGroupId((String)extras.get("imGroupId"));
        }
    }
}
