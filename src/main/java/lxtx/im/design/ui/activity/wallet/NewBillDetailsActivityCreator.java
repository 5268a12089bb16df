package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Launch helper for NewBillDetailsActivity, carrying one bill id under the extra key "billId".
 */
public final class NewBillDetailsActivityCreator {
    /**
     * Set only by create(), so every instance carries the id it was created with.
     */
    private String billId;

    private NewBillDetailsActivityCreator() {
    }

    /**
     * Return a instance of NewBillDetailsActivityCreator.
     *
     * @param billId java.lang.String type
     * @return NewBillDetailsActivityCreator
     */
    public static NewBillDetailsActivityCreator create(@NonNull String billId) {
        NewBillDetailsActivityCreator creator = new NewBillDetailsActivityCreator();
        creator.billId = billId;
        return creator;
    }

    /**
     * Create an intent for the NewBillDetailsActivity.
     *
     * @param billId java.lang.String type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String billId) {
        Intent intent = new Intent(context, NewBillDetailsActivity.class);
        if (billId != null) {
            // The key must match the one read in inject(); renaming either side silently leaves
            // the bill id unset.
            intent.putExtra("billId", billId);
        }
        return intent;
    }

    /**
     * Launch the NewBillDetailsActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, NewBillDetailsActivity.class);
        if (billId != null) {
            intent.putExtra("billId", billId);
        }
        // Non-Activity contexts have no task to start into, hence the NEW_TASK flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the NewBillDetailsActivity by creator instance.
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
            // The fragment must be attached here, since its context is what the intent is built
            // from.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, NewBillDetailsActivity.class);
        if (billId != null) {
            intent.putExtra("billId", billId);
        }

        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the NewBillDetailsActivity instance.
     *
     * @param instance NewBillDetailsActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(NewBillDetailsActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
        // An absent key leaves the activity's own value untouched rather than clearing it.
        if (bundle.containsKey("billId")) {
            instance.setBillId((String) bundle.get("billId"));
        }
    }
}
