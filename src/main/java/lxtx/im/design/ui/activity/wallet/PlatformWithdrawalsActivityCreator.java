package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Launch helper for PlatformWithdrawalsActivity; no extras are passed either way.
 */
public final class PlatformWithdrawalsActivityCreator {
    private PlatformWithdrawalsActivityCreator() {
    }

    /**
     * Return a instance of PlatformWithdrawalsActivityCreator.
     *
     * @return PlatformWithdrawalsActivityCreator
     */
    public static PlatformWithdrawalsActivityCreator create() {
        return new PlatformWithdrawalsActivityCreator();
    }

    /**
     * Create an intent for the PlatformWithdrawalsActivity.
     *
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context) {
        // No NEW_TASK flag is added, so this intent suits launching from an activity, or the
        // caller adds the flag.
        return new Intent(context, PlatformWithdrawalsActivity.class);
    }

    /**
     * Launch the PlatformWithdrawalsActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PlatformWithdrawalsActivity.class);
        // A non-Activity context has no task of its own, hence the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the PlatformWithdrawalsActivity by creator instance.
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
            // The fragment's context is needed for the intent, so it has to be attached when this
            // runs.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, PlatformWithdrawalsActivity.class);

        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the PlatformWithdrawalsActivity instance.
     *
     * @param instance PlatformWithdrawalsActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(PlatformWithdrawalsActivity instance,
            Intent intent) {
        Bundle bundle = intent.getExtras();

        // There are no keys to read, so the target is left unchanged whether or not extras exist.
        if (bundle == null) {
            return;
        }
    }
}
