/*
 * Sends a coin id and coin name to AgentRebateActivity and loads them back into it. create
 * requires both strings, the get overloads build the Intent and start the screen, and newIntent
 * returns that Intent without starting it. On the receiving side, inject copies each of the two
 * extras found in the launch Intent to setCoinId and setCoinName. A missing key leaves the
 * matching field untouched.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class AgentRebateActivityCreator {
    private String coinId;

    private String coinName;

    /**
     * Private so that instances come only from create, with both strings assigned.
     */
    private AgentRebateActivityCreator() {
    }

    public static AgentRebateActivityCreator create(@NonNull String coinId, @NonNull String coinName) {
        AgentRebateActivityCreator creator = new AgentRebateActivityCreator();
        creator.coinId = coinId;
        creator.coinName = coinName;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull String coinId, @NonNull String coinName){
        Intent intent = new Intent(objectHost, AgentRebateActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(coinName!=null)intent.putExtra("coinName", coinName);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, AgentRebateActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(coinName!=null)intent.putExtra("coinName", coinName);
        // Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, which cannot start an
        // activity without it.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Result launch from an Activity or support Fragment; other host types throw
     * IllegalStateException. The Fragment path uses getContext for the Intent and lets the
     * Fragment start it, so the result returns there.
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
        Intent intent = new Intent(context, AgentRebateActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(coinName!=null)intent.putExtra("coinName", coinName);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(AgentRebateActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras==null)return;
        // Both keys are checked separately, so an Intent carrying only coinId still sets it and
        // skips setCoinName.
        if(extras.containsKey("coinId"))presenter.setCoinId((String) extras.get("coinId"));
        if(extras.containsKey("coinName"))presenter.setCoinName((String) extras.get("coinName"));
    }
}
