/*
 * Carries a single coin id into PaymentDetailsListActivity and reads it back there. create stores
 * the id, get starts the screen with it either plainly or for a result, and newIntent returns the
 * same Intent without starting it. inject, called from the activity with its launch Intent, moves
 * the "coinId" extra into setCoinId only when that key exists.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class PaymentDetailsListActivityCreator {
    /**
     * Written to the Intent only when non-null, so a null id produces an Intent with no extras.
     */
    private String coinId;

    private PaymentDetailsListActivityCreator() {
    }

    public static PaymentDetailsListActivityCreator create(@NonNull String coinId) {
        PaymentDetailsListActivityCreator creator = new PaymentDetailsListActivityCreator();
        creator.coinId = coinId;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull String coinId){
        Intent intent = new Intent(objectHost, PaymentDetailsListActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, PaymentDetailsListActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        // Adds FLAG_ACTIVITY_NEW_TASK when the host is not an Activity, because such a context
        // cannot otherwise start an activity.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Accepts only an Activity or support Fragment host; others throw IllegalStateException. The
     * result with reqCode returns to that host.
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
        Intent intent = new Intent(context, PaymentDetailsListActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(PaymentDetailsListActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        // A launch Intent without extras leaves the activity's coin id unset.
        if(extras==null)return;
        if(extras.containsKey("coinId"))presenter.setCoinId((String) extras.get("coinId"));
    }
}
