/*
 * Launches GoodsListTransactionActivity, which takes no extras. An instance from create() starts
 * it with startActivity or for a result, and newIntent returns an unlaunched intent. inject pairs
 * with the activity but copies no values.
 */
package exchange.impl.design.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public final class GoodsListTransactionActivityCreator {


    /**
     * Private, so create() is the only way to get an instance.
     */
    private GoodsListTransactionActivityCreator() {
    }

    public static GoodsListTransactionActivityCreator create() {

        return new GoodsListTransactionActivityCreator();
    }

    public static Intent newIntent(@NonNull Context context) {

        Intent intent = new Intent(context, GoodsListTransactionActivity.class);
        return intent;
    }

    public void get(@NonNull Context context) {

        Intent intent = new Intent(context, GoodsListTransactionActivity.class);
        // Contexts that are not an Activity cannot start an activity into an existing task, so
        // FLAG_ACTIVITY_NEW_TASK is added for them.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {

        Context context;
        boolean isActivity;
        // Only an Activity or support Fragment can deliver onActivityResult; for any other object,
        // null included, IllegalStateException is thrown.
        if (objectHost instanceof android.app.Activity) {
            isActivity = true;
            context = (android.app.Activity) objectHost;
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            isActivity = false;
            context = ((android.support.v4.app.Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, GoodsListTransactionActivity.class);
        // Starting through the host routes the result, with requestCode, back to that activity or
        // fragment rather than elsewhere.
        if (isActivity) {
            ((android.app.Activity) objectHost).startActivityForResult(intent, requestCode);
        } else {
            if (objectHost instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void inject(GoodsListTransactionActivity target, Intent intent) {

        // There are no keys to read, so this only returns early when extras are absent.
        if (intent.getExtras() == null) {
            return;
        }
    }
}
