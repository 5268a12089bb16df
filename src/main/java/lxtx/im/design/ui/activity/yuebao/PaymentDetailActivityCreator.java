/*
 * Hands a Balance object to PaymentDetailActivity and restores it there. create stores the
 * balance, and get starts the screen directly or for a result, with newIntent as the static
 * variant that only builds the Intent. Inside the activity, inject reads the "balance" extra from
 * the launch Intent and passes it to setBalance, so writer and reader depend on the same key.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.Balance;

public final class PaymentDetailActivityCreator {
    /**
     * The only value carried; it is written to the Intent only when non-null.
     */
    private Balance balance;

    private PaymentDetailActivityCreator() {
    }

    public static PaymentDetailActivityCreator create(@NonNull Balance balance) {
        PaymentDetailActivityCreator creator = new PaymentDetailActivityCreator();
        creator.balance = balance;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull Balance balance){
        Intent intent = new Intent(objectHost, PaymentDetailActivity.class);
        if(balance!=null)intent.putExtra("balance", balance);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, PaymentDetailActivity.class);
        if(balance!=null)intent.putExtra("balance", balance);
        // Non-Activity contexts require FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Result launch from an Activity or support Fragment; any other host throws
     * IllegalStateException.
     */
    public void get(Object objectHost, int reqCode) {
        Context context;
        boolean isActivity;
        if(objectHost instanceof Activity) {
            context = (Activity) objectHost;
            isActivity = true;
        }else if(objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
            isActivity = false;
        }else{
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, PaymentDetailActivity.class);
        if(balance!=null)intent.putExtra("balance", balance);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(PaymentDetailActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras==null)return;
        // Casts the stored extra back to Balance; when the key is absent, setBalance is not called
        // and the activity keeps its prior value.
        if(extras.containsKey("balance"))presenter.setBalance((Balance) extras.get("balance"));
    }
}
