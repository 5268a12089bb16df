/*
 * Opens EarningsDetailsActivity with an integer type and a coin id, and unpacks both inside that
 * activity. create requires both values, and get starts the screen plainly or for a result.
 * newIntent returns the same Intent for a caller to start. inject reverses the packing by reading
 * the "type" and "coinId" keys from the launch Intent and passing them to the activity's setters.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class EarningsDetailsActivityCreator {
    /**
     * Boxed so the null checks can skip it; inject turns it back into a primitive int.
     */
    private Integer type;

    private String coinId;

    private EarningsDetailsActivityCreator() {
    }

    public static EarningsDetailsActivityCreator create(@NonNull Integer type, @NonNull String coinId) {
        EarningsDetailsActivityCreator creator = new EarningsDetailsActivityCreator();
        creator.type = type;
        creator.coinId = coinId;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull Integer type, @NonNull String coinId){
        Intent intent = new Intent(objectHost, EarningsDetailsActivity.class);
        if(type!=null)intent.putExtra("type", type);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, EarningsDetailsActivity.class);
        if(type!=null)intent.putExtra("type", type);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Result launch: only an Activity or support Fragment host is accepted, and any other object
     * throws IllegalStateException before the Intent exists.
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
        Intent intent = new Intent(context, EarningsDetailsActivity.class);
        if(type!=null)intent.putExtra("type", type);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(EarningsDetailsActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras==null)return;
        // Unboxing needs a non-null Integer, which holds because writers skip a null type. For
        // example, create(2, id) writes 2 under "type" and inject calls setType(2).
        if(extras.containsKey("type"))presenter.setType(((Integer) extras.get("type")).intValue());
        if(extras.containsKey("coinId"))presenter.setCoinId((String) extras.get("coinId"));
    }
}
