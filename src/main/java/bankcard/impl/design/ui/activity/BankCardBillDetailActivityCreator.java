/*
 * Opens BankCardBillDetailActivity with no extras, either by starting it directly or for a result,
 * or by returning a bare Intent from newIntent. inject reads the extras Bundle but copies nothing
 * from it, so it only returns early when the Intent has none.
 */
package bankcard.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class BankCardBillDetailActivityCreator {

    private BankCardBillDetailActivityCreator() {
    }



    /**
     * Holds no state; the instance exists only so callers can chain get the same way as with the
     * other creators in this package.
     */
    public static BankCardBillDetailActivityCreator create() {
        BankCardBillDetailActivityCreator creator = new BankCardBillDetailActivityCreator();
        return creator;
    }

    public static Intent newIntent(@NonNull Context context){
        Intent intent = new Intent(context, BankCardBillDetailActivity.class);
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, BankCardBillDetailActivity.class);
        // A non-Activity context has no task to place the new activity in, so
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Throws IllegalStateException for any host that is neither an Activity nor a support
     * Fragment. Otherwise the result is delivered to that host's onActivityResult with
     * requestCode.
     */
    public void get(Object host, int requestCode) {
        final boolean isActivity = host instanceof Activity;
        final Context context;
        if (isActivity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, BankCardBillDetailActivity.class);
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(BankCardBillDetailActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

    }
}
