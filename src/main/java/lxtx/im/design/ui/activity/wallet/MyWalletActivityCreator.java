package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Launch helper for MyWalletActivity, which takes no extras. Instances come only from create().
 */
public final class MyWalletActivityCreator {
    private MyWalletActivityCreator() {
    }

    /**
     * Return a instance of MyWalletActivityCreator.
     *
     * @return MyWalletActivityCreator
     */
    public static MyWalletActivityCreator create() {
        return new MyWalletActivityCreator();
    }

    /**
     * Create an intent for the MyWalletActivity.
     *
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context) {
        // Unlike get(Context), this adds no NEW_TASK flag, so callers starting it from a
        // non-Activity context must add one.
        return new Intent(context, MyWalletActivity.class);
    }

    /**
     * Launch the MyWalletActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        // A launch from outside an Activity context has no task to join, so the platform expects a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the MyWalletActivity by creator instance.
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
            // Only an Activity or a support-library Fragment is accepted as host; anything else
            // fails before an intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, MyWalletActivity.class);

        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the MyWalletActivity instance.
     *
     * @param instance MyWalletActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(MyWalletActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
    }
}
