/*
 * Packs a list of wallet coins into the Intent that opens SetAmountActivity, then unpacks it again
 * inside that activity. A caller gets an instance from create and starts the screen with one of
 * the two get overloads. newIntent builds the same Intent statically for callers that launch it
 * themselves. On the receiving side, the activity hands its launch Intent to inject, which moves
 * the "coinList" extra into setCoinList. The writers and inject share the literal key, so renaming
 * it in only one place would silently drop the list.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import wallet.export.model.WalletCoins;

public final class SetAmountActivityCreator {
    private ArrayList<WalletCoins> coinList;

    /**
     * Private so that create is the only entry point and every instance starts with its coin list
     * assigned.
     */
    private SetAmountActivityCreator() {
    }

    public static SetAmountActivityCreator create(@NonNull ArrayList<WalletCoins> coinList) {
        SetAmountActivityCreator creator = new SetAmountActivityCreator();
        creator.coinList = coinList;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull ArrayList<WalletCoins> coinList){
        Intent intent = new Intent(objectHost, SetAmountActivity.class);
        if(coinList!=null)intent.putExtra("coinList", coinList);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, SetAmountActivity.class);
        if(coinList!=null)intent.putExtra("coinList", coinList);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK; an Activity host keeps the new screen in
        // its own task.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Launches for a result, so the host must be an Activity or a support-library Fragment. Any
     * other object, including a platform android.app.Fragment, throws IllegalStateException before
     * an Intent is built. The request code comes back with the result in that host's
     * onActivityResult.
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
        Intent intent = new Intent(context, SetAmountActivity.class);
        if(coinList!=null)intent.putExtra("coinList", coinList);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(SetAmountActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        // An Intent with no extras leaves the activity's coin list untouched rather than clearing
        // it.
        if(extras==null)return;
        if(extras.containsKey("coinList"))presenter.setCoinList((ArrayList<WalletCoins>) extras.get("coinList"));
    }
}
