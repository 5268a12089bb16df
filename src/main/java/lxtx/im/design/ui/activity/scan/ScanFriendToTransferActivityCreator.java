/*
 * Builds and reads the Intent that opens ScanFriendToTransferActivity, carrying one optional
 * WalletCoins value under "coinData". The value is fixed at create time because the creator has no
 * setter, and each start method copies it into a new Intent when it is non-null. newIntent does
 * the same from an argument. The activity passes its Intent to inject, which restores the value
 * through setCoinData.
 */
package lxtx.im.design.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

@SuppressWarnings("unused")
public final class ScanFriendToTransferActivityCreator {
    private WalletCoins coinData;

    private ScanFriendToTransferActivityCreator() {
    }

    public static ScanFriendToTransferActivityCreator create(@Nullable WalletCoins coinData) {
        ScanFriendToTransferActivityCreator creator = new ScanFriendToTransferActivityCreator();
        creator.coinData = coinData;
        return creator;
    }

    public static void inject(ScanFriendToTransferActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // An Intent with extras but no "coinData" key skips the setter, leaving whatever coin data
        // the activity already holds.
        if (bundle.containsKey("coinData")) {
            WalletCoins origin = (WalletCoins) bundle.get("coinData");
            target.setCoinData(origin);
        }
    }

    /**
     * Returns the Intent without launching it and without FLAG_ACTIVITY_NEW_TASK, leaving flags
     * and the start call to the caller.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable WalletCoins coinData) {
        Intent intent = new Intent(context, ScanFriendToTransferActivity.class);
        if (coinData != null) {
            intent.putExtra("coinData", coinData);
        }
        return intent;
    }

    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScanFriendToTransferActivity.class);
        if (this.coinData != null) {
            intent.putExtra("coinData", this.coinData);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches for a result: an Activity host receives requestCode in its own onActivityResult,
     * and a support Fragment host receives it in the Fragment's. Any other host throws
     * IllegalStateException.
     */
    public void start(Object host, int requestCode) {
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ScanFriendToTransferActivity.class);
        if (this.coinData != null) {
            intent.putExtra("coinData", this.coinData);
        }
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
