/*
 * Launches RechargeOrWithdrawActivity with a "cardId" string and a "type" integer, both supplied
 * to create, and copies them back into the activity through inject. There is no chained setter. A
 * get overload starts the activity plainly or for a result, and newIntent returns the Intent
 * unstarted. inject reads the same keys written here from the launching Intent.
 */
package bankcard.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class RechargeOrWithdrawActivityCreator {

    /**
     * Written into the Intent as the "cardId" extra.
     */
    private String cardId;

    /**
     * Boxed so that a null can skip the extra; it is stored in the Intent as an int.
     */
    private Integer type;

    private RechargeOrWithdrawActivityCreator() {
    }



    /**
     * Both values are fixed here, and the builder offers no way to change them afterwards.
     */
    public static RechargeOrWithdrawActivityCreator create(@NonNull String cardId, @NonNull Integer type) {
        RechargeOrWithdrawActivityCreator creator = new RechargeOrWithdrawActivityCreator();
        creator.cardId = cardId;
        creator.type = type;
        return creator;
    }





    public static Intent newIntent(@NonNull Context context, @NonNull  String cardId, @NonNull  Integer type){
        Intent intent = new Intent(context, RechargeOrWithdrawActivity.class);
        if(cardId!=null)intent.putExtra("cardId",cardId);
        if(type!=null)intent.putExtra("type",type);
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, RechargeOrWithdrawActivity.class);
        if(cardId!=null)intent.putExtra("cardId",cardId);
        if(type!=null)intent.putExtra("type",type);
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, because no task
        // exists to host the new activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Any host other than an Activity or a support Fragment raises IllegalStateException. The
     * request code comes back with the result to that host.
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
        Intent intent = new Intent(context, RechargeOrWithdrawActivity.class);
        if(cardId!=null)intent.putExtra("cardId",cardId);
        if(type!=null)intent.putExtra("type",type);
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * With no extras present, the activity keeps its default values.
     */
    public static void inject(RechargeOrWithdrawActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("cardId")) {
            object.setCardId((String) extras.get("cardId"));
        }
        if (extras.containsKey("type")) {
            // Passes the primitive value of the stored Integer to setType.
            object.setType(((Integer) extras.get("type")).intValue());
        }
    }
}
