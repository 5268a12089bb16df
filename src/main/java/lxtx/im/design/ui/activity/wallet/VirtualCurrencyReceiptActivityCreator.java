/*
 * Carries one optional WalletCoins to VirtualCurrencyReceiptActivity under the key "coinData". The
 * static newIntent builds the intent in one call. Otherwise create() stores the value, and a start
 * overload launches either from a Context or for a result from an Activity or support Fragment.
 * The receiving activity calls inject with its intent, which calls setCoinData only when that key
 * exists. Null is never stored as the extra, so an omitted coin shows up as an absent key.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

/**
 * VirtualCurrencyReceiptActivity Intent 创建器
 */
public final class VirtualCurrencyReceiptActivityCreator {

    /**
     * 虚拟币数据
     */
    private WalletCoins coinData;

    /**
     * Private, so every instance comes from create().
     */
    private VirtualCurrencyReceiptActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @param coinData 虚拟币数据
     * @return 构造器实例
     */
    public static VirtualCurrencyReceiptActivityCreator create(@Nullable WalletCoins coinData) {
        // The coin is kept as given, and null here means start adds no extra.
        VirtualCurrencyReceiptActivityCreator creator = new VirtualCurrencyReceiptActivityCreator();
        creator.coinData = coinData;
        return creator;
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(VirtualCurrencyReceiptActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // An intent without extras leaves the activity's coin data untouched.
            return;
        }

        // The lookup key has to match the string used by newIntent and both start overloads.
        if (bundle.containsKey("coinData")) {
            activity.setCoinData((WalletCoins) bundle.get("coinData"));
        }

    }


    /**
     * 创建跳转的Intent
     *
     * @param context  Context
     * @param coinData 虚拟币数据
     * @return Intent
     */
    public static Intent newIntent(@NonNull Context context,
                                   @Nullable WalletCoins coinData) {
        Intent intent = new Intent(context, VirtualCurrencyReceiptActivity.class);

        // Leaving out null keeps the key absent, so inject does not call setCoinData.
        if (coinData != null) {
            intent.putExtra("coinData", coinData);
        }

        return intent;
    }


    /**
     * 跳转到 VirtualCurrencyReceiptActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        // A null context is ignored without launching or throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VirtualCurrencyReceiptActivity.class);

        if (this.coinData != null) {
            intent.putExtra("coinData", this.coinData);
        }

        // Contexts other than an Activity need a new task to start an activity from.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 VirtualCurrencyReceiptActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // The host type determines the Context and the result receiver. Anything that is not an
        // Activity or support Fragment throws IllegalStateException.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, VirtualCurrencyReceiptActivity.class);

        // The same extra rule as the Context overload, so both paths give inject identical input.
        if (this.coinData != null) {
            intent.putExtra("coinData", this.coinData);
        }

        if (isActivity) {
            Activity activity = (Activity) objectHost;
            // The result comes back to this Activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
