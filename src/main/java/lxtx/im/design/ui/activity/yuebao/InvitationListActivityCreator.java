/*
 * Builds the Intent that opens InvitationListActivity with a coin id and coin name, and copies
 * those values back into the activity. create requires both strings; the get overloads then start
 * the screen, either fire-and-forget or for a result, while newIntent hands the Intent back
 * unstarted. The activity passes its launch Intent to inject, which forwards each present key to
 * setCoinId or setCoinName. The key literals must match on both sides.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class InvitationListActivityCreator {
    private String coinId;

    private String coinName;

    /**
     * Private so that create is the only way in and both fields are always assigned.
     */
    private InvitationListActivityCreator() {
    }

    public static InvitationListActivityCreator create(@NonNull String coinId, @NonNull String coinName) {
        InvitationListActivityCreator creator = new InvitationListActivityCreator();
        creator.coinId = coinId;
        creator.coinName = coinName;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull String coinId, @NonNull String coinName){
        Intent intent = new Intent(objectHost, InvitationListActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(coinName!=null)intent.putExtra("coinName", coinName);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, InvitationListActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(coinName!=null)intent.putExtra("coinName", coinName);
        // FLAG_ACTIVITY_NEW_TASK is added only when the host is not an Activity, since such
        // contexts cannot otherwise start one.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * The host must be an Activity or support Fragment; anything else throws
     * IllegalStateException. The host object itself calls startActivityForResult, so reqCode
     * returns to it.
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
        Intent intent = new Intent(context, InvitationListActivity.class);
        if(coinId!=null)intent.putExtra("coinId", coinId);
        if(coinName!=null)intent.putExtra("coinName", coinName);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(InvitationListActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras there is nothing to apply, and neither setter runs.
        if(extras==null)return;
        if(extras.containsKey("coinId"))presenter.setCoinId((String) extras.get("coinId"));
        if(extras.containsKey("coinName"))presenter.setCoinName((String) extras.get("coinName"));
    }
}
