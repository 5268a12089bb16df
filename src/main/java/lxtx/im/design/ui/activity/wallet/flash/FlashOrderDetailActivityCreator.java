/*
 * Carries an optional order id and order status into FlashOrderDetailActivity as Intent extras
 * under the keys "orderId" and "orderStatus". create(orderId) seeds the builder and orderStatus()
 * adds the second value. Both start methods and newIntent write only the non-null values as
 * extras. On the receiving side, inject copies whichever keys are present into the activity
 * through its setters, so the key strings must match on both sides.
 */
package lxtx.im.design.ui.activity.wallet.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class FlashOrderDetailActivityCreator {

    /**
     * Both fields are optional; a null field leaves its key out of the Intent, so inject does not
     * touch that value in the activity.
     */
    private String orderId;
    private Integer orderStatus;


    private FlashOrderDetailActivityCreator() {
    }

    public static FlashOrderDetailActivityCreator create(@Nullable String orderId){
        FlashOrderDetailActivityCreator creator = new FlashOrderDetailActivityCreator();
        creator.orderId = orderId;
        return creator;
    }

    public static void inject(FlashOrderDetailActivity activity, Intent intent){
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        // containsKey separates a missing value from a present one. The cast expects a String
        // under this key, and any other type throws ClassCastException.
        if (extras.containsKey("orderId"))
            activity.setOrderId((String) extras.get("orderId"));
        // extras.get returns an Object, so the Integer cast matches what newIntent and both start
        // methods store under this key.
        if (extras.containsKey("orderStatus"))
            activity.setOrderStatus((Integer) extras.get("orderStatus"));
    }

    public static Intent newIntent(@NonNull Context context, @Nullable String orderId, @Nullable Integer orderStatus){
        Intent intent = new Intent(context, FlashOrderDetailActivity.class);
        if (orderId != null)
            intent.putExtra("orderId", orderId);
        if (orderStatus != null)
            intent.putExtra("orderStatus", orderStatus);
        return intent;
    }

    /**
     * Returns this, so the call can chain after create(...) and before start.
     */
    public FlashOrderDetailActivityCreator orderStatus(Integer orderStatus){
        this.orderStatus = orderStatus;
        return this;
    }

    public void start(@Nullable Context context){
        if (context == null)
            return;
        Intent intent = new Intent(context, FlashOrderDetailActivity.class);
        // This uses the same null-skipping as newIntent, so each launch path produces the same
        // extras.
        if (orderId != null)
            intent.putExtra("orderId", orderId);if (orderStatus != null)
            intent.putExtra("orderStatus", orderStatus);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to be
        // accepted.
        boolean isAct = context instanceof Activity;
        if (!isAct)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void start(Object objectHost, int requestCode) {
        boolean isAct;
        Context ctx;
        if(objectHost instanceof Activity){
            isAct = true;
            ctx = (Context) objectHost;
        }else if(objectHost instanceof Fragment){
            isAct = false;
            ctx = ((Fragment) objectHost).getContext();
        }else{
            // Any host other than an Activity or a support Fragment is rejected before an Intent
            // is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(ctx, FlashOrderDetailActivity.class);
        if (orderId != null)
            intent.putExtra("orderId", orderId);if (orderStatus != null)
            intent.putExtra("orderStatus", orderStatus);
        // Each host starts the activity itself, so onActivityResult arrives at the object that was
        // passed in.
        if(isAct){
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }else if(objectHost instanceof Fragment){
            Fragment frag = (Fragment) objectHost;
            frag.startActivityForResult(intent, requestCode);
        }
    }


}
