/*
 * Launches TransferActivity with a coin and a scanInto flag, then restores both inside that
 * activity. create takes both values at once, and get starts the screen either directly or for a
 * result. newIntent returns an equivalent Intent for callers that start it themselves. inject
 * reads the "coinData" and "scanInto" keys back from the launch Intent and forwards them to the
 * activity's setters.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

public final class TransferActivityCreator {
    private WalletCoins coinData;

    private Boolean scanInto;

    private TransferActivityCreator() {
    }

    public static TransferActivityCreator create(@NonNull WalletCoins coinData, @NonNull Boolean scanInto) {
        TransferActivityCreator creator = new TransferActivityCreator();
        creator.coinData = coinData;
        creator.scanInto = scanInto;
        return creator;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull WalletCoins coinData, @NonNull Boolean scanInto){
        Intent intent = new Intent(objectHost, TransferActivity.class);
        if(coinData!=null)intent.putExtra("coinData", coinData);
        if(scanInto!=null)intent.putExtra("scanInto", scanInto);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, TransferActivity.class);
        if(coinData!=null)intent.putExtra("coinData", coinData);
        if(scanInto!=null)intent.putExtra("scanInto", scanInto);
        // FLAG_ACTIVITY_NEW_TASK is required when the starting context is not an Activity.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Requires an Activity or support Fragment host; any other object throws
     * IllegalStateException. For a Fragment, getContext supplies the Intent's Context and the
     * Fragment receives the result.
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
        Intent intent = new Intent(context, TransferActivity.class);
        if(coinData!=null)intent.putExtra("coinData", coinData);
        if(scanInto!=null)intent.putExtra("scanInto", scanInto);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(TransferActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras==null)return;
        if(extras.containsKey("coinData"))presenter.setCoinData((WalletCoins) extras.get("coinData"));
        // The flag is unboxed to a primitive. Writers store it only when non-null, so a present
        // key holds a Boolean: create(coin, false) leads to setScanInto(false).
        if(extras.containsKey("scanInto"))presenter.setScanInto(((Boolean) extras.get("scanInto")).booleanValue());
    }
}
