/*
 * Carries an optional coin and an optional game-jump flag from a caller into
 * TransactionRecordsActivity. create takes no arguments; the walletCoins and isGameJump setters
 * return the same instance so calls chain, and get then builds and fires the Intent. A field left
 * null is not written at all. inject, run inside the activity on its launch Intent, calls only the
 * setters whose keys are present, so an unset field keeps the activity's own default.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

public final class TransactionRecordsActivityCreator {
    private WalletCoins walletCoins;

    /**
     * Boxed so that null can mean "not set"; only a non-null value reaches the Intent.
     */
    private Boolean isGameJump;

    private TransactionRecordsActivityCreator() {
    }

    public static TransactionRecordsActivityCreator create() {
        TransactionRecordsActivityCreator creator = new TransactionRecordsActivityCreator();
        return creator;
    }
    
    /**
     * Returns this for chaining: for example,
     * create().walletCoins(coin).isGameJump(true).get(context) sends both extras, while
     * create().get(context) sends none.
     */
    public TransactionRecordsActivityCreator walletCoins(WalletCoins $walletCoins_) {
        this.walletCoins = $walletCoins_;
        return this;
    }

    public TransactionRecordsActivityCreator isGameJump(Boolean $isGameJump_) {
        this.isGameJump = $isGameJump_;
        return this;
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull WalletCoins walletCoins, @NonNull Boolean isGameJump){
        Intent intent = new Intent(objectHost, TransactionRecordsActivity.class);
        if(walletCoins!=null)intent.putExtra("walletCoins", walletCoins);
        if(isGameJump!=null)intent.putExtra("isGameJump", isGameJump);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, TransactionRecordsActivity.class);
        if(walletCoins!=null)intent.putExtra("walletCoins", walletCoins);
        if(isGameJump!=null)intent.putExtra("isGameJump", isGameJump);
        // Non-Activity contexts cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only for them.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Result launch: the host must be an Activity or a support Fragment, otherwise
     * IllegalStateException is thrown. A Fragment supplies the Intent's Context through getContext
     * and starts the activity itself, so the result returns to the Fragment.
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
        Intent intent = new Intent(context, TransactionRecordsActivity.class);
        if(walletCoins!=null)intent.putExtra("walletCoins", walletCoins);
        if(isGameJump!=null)intent.putExtra("isGameJump", isGameJump);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(TransactionRecordsActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras==null)return;
        if(extras.containsKey("walletCoins"))presenter.setWalletCoins((WalletCoins) extras.get("walletCoins"));
        // Unboxing is reached only when the key exists, and every writer here stores it only when
        // non-null, so the value is a Boolean. Passing false still writes the key and leads to
        // setGameJump(false).
        if(extras.containsKey("isGameJump"))presenter.setGameJump(((Boolean) extras.get("isGameJump")).booleanValue());
    }
}
