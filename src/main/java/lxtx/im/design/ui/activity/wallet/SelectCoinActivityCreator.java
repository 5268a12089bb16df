package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Launch helper for SelectCoinActivity, which receives no extras.
 */
public final class SelectCoinActivityCreator {
    private SelectCoinActivityCreator() {
    }

    /**
     * Return a instance of SelectCoinActivityCreator.
     *
     * @return SelectCoinActivityCreator
     */
    public static SelectCoinActivityCreator create() {
        return new SelectCoinActivityCreator();
    }

    /**
     * Create an intent for the SelectCoinActivity.
     *
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context) {
        // Carries no NEW_TASK flag; add it when launching from a non-Activity context.
        return new Intent(context, SelectCoinActivity.class);
    }

    /**
     * Launch the SelectCoinActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SelectCoinActivity.class);
        // Starting from a context that is not an activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the SelectCoinActivity by creator instance.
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
            // The result can only return to an Activity or support Fragment, so other hosts fail
            // before anything starts.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, SelectCoinActivity.class);

        // For a fragment host the request code must fit in the lower 16 bits; on an activity a
        // negative code means no result is returned.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the SelectCoinActivity instance.
     *
     * @param instance SelectCoinActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(SelectCoinActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
    }
}
