package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Launch helper for PayManageActivity; the target receives no extras.
 */
public final class PayManageActivityCreator {
    private PayManageActivityCreator() {
    }

    /**
     * Return a instance of PayManageActivityCreator.
     *
     * @return PayManageActivityCreator
     */
    public static PayManageActivityCreator create() {
        return new PayManageActivityCreator();
    }

    /**
     * Create an intent for the PayManageActivity.
     *
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context) {
        // Returns a bare intent with no NEW_TASK flag; adding it is up to a caller launching from
        // a non-Activity context.
        return new Intent(context, PayManageActivity.class);
    }

    /**
     * Launch the PayManageActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PayManageActivity.class);
        // Without a calling activity there is no task to join, so a new task is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the PayManageActivity by creator instance.
     *
     * @param objectHost activity or fragment
     * @param requestCode request code.
     */
    public void get(Object objectHost, int requestCode) {
        Context context = null;

        boolean isActivity = objectHost instanceof Activity;

        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // Rejected before building the intent, so a wrong host never starts the activity.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, PayManageActivity.class);

        // For a fragment host, the request code has to fit in the lower 16 bits.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the PayManageActivity instance.
     *
     * @param instance PayManageActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(PayManageActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
    }
}
