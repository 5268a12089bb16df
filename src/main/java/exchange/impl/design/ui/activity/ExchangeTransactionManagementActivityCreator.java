/*
 * Launches ExchangeTransactionManagementActivity, which takes no extras. An instance from create()
 * starts it directly or for a result from an Activity or support Fragment, and newIntent returns
 * the bare intent for callers that launch it themselves. inject is the receiving-side hook, and it
 * reads no values.
 */
package exchange.impl.design.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public final class ExchangeTransactionManagementActivityCreator {


    /**
     * Private, so instances come only from create().
     */
    private ExchangeTransactionManagementActivityCreator() {
    }

    public static ExchangeTransactionManagementActivityCreator create() {

        return new ExchangeTransactionManagementActivityCreator();
    }

    public static Intent newIntent(@NonNull Context context) {

        Intent intent = new Intent(context, ExchangeTransactionManagementActivity.class);
        return intent;
    }

    public void get(@NonNull Context context) {

        Intent intent = new Intent(context, ExchangeTransactionManagementActivity.class);
        // A non-activity context, such as an Application or Service, has no task of its own to
        // start an activity into, so it needs FLAG_ACTIVITY_NEW_TASK; an Activity adds the new
        // screen to its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {

        Context context;
        boolean isActivity;
        // Only an Activity or a support Fragment can receive onActivityResult, so any other host,
        // including null, is rejected here before an intent is built.
        if (objectHost instanceof android.app.Activity) {
            isActivity = true;
            context = (android.app.Activity) objectHost;
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            isActivity = false;
            context = ((android.support.v4.app.Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ExchangeTransactionManagementActivity.class);
        // Calling startActivityForResult on the host itself means the result comes back to that
        // same activity or fragment with the given requestCode.
        if (isActivity) {
            ((android.app.Activity) objectHost).startActivityForResult(intent, requestCode);
        } else {
            if (objectHost instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void inject(ExchangeTransactionManagementActivity target, Intent intent) {

        // Nothing is copied, so the only effect is the early return when the intent has no extras.
        if (intent.getExtras() == null) {
            return;
        }
    }
}
