/*
 * Passes up to three optional values to RechargeActivity as intent extras: a list of WalletCoins,
 * one default WalletCoins and a Boolean flag. The sending side either calls the static newIntent
 * with the values, or calls create() to capture them and then a start overload. The receiving
 * activity calls inject, which copies whichever extras are present into its setters. Both sides
 * rely on the same key strings "legalList", "defaultVirtualCoin" and "onlyLegalCurrency", so a key
 * renamed in one method must be renamed in all of them. A null argument is never written as an
 * extra, so the activity keeps its own defaults for omitted values.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import wallet.export.model.WalletCoins;

/**
 * RechargeActivity Intent 创建器
 */
public final class RechargeActivityCreator {

    /**
     * 法币列表
     */
    private ArrayList<WalletCoins> legalList;
    /**
     * 默认虚拟币
     */
    private WalletCoins defaultVirtualCoin;
    /**
     * 是否仅限法币
     */
    private Boolean onlyLegalCurrency;

    /**
     * Private, so instances are built only through create(), which fills the fields used by start.
     */
    private RechargeActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @param legalList          法币列表
     * @param defaultVirtualCoin 默认虚拟币
     * @param onlyLegalCurrency  是否仅限法币
     * @return 构造器实例
     */
    public static RechargeActivityCreator create(@Nullable ArrayList<WalletCoins> legalList,
                                                 @Nullable WalletCoins defaultVirtualCoin,
                                                 @Nullable Boolean onlyLegalCurrency) {
        // The three arguments are stored as given. Any of them may be null, which later means the
        // matching extra is left out of the intent.
        RechargeActivityCreator creator = new RechargeActivityCreator();
        creator.legalList = legalList;
        creator.defaultVirtualCoin = defaultVirtualCoin;
        creator.onlyLegalCurrency = onlyLegalCurrency;
        return creator;
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(RechargeActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        // No extras at all means none of the setters below is called.
        if (bundle == null) {
            return;
        }

        // Each key is checked on its own, so an intent built with only some values sets only those
        // fields. For example, newIntent(ctx, null, coin, true) leads to setDefaultVirtualCoin and
        // setOnlyLegalCurrency but no setLegalList call.
        if (bundle.containsKey("legalList")) {
            // ArrayList is Serializable, so putExtra stores the list through the Serializable
            // overload, and it is read back with get and a cast.
            activity.setLegalList((ArrayList<WalletCoins>) bundle.get("legalList"));
        }

        if (bundle.containsKey("defaultVirtualCoin")) {
            activity.setDefaultVirtualCoin((WalletCoins) bundle.get("defaultVirtualCoin"));
        }

        if (bundle.containsKey("onlyLegalCurrency")) {
            activity.setOnlyLegalCurrency((Boolean) bundle.get("onlyLegalCurrency"));
        }

    }


    /**
     * 创建跳转的Intent
     *
     * @param context            Context
     * @param legalList          法币列表
     * @param defaultVirtualCoin 默认虚拟币
     * @param onlyLegalCurrency  是否仅限法币
     * @return Intent
     */
    public static Intent newIntent(@NonNull Context context,
                                   @Nullable ArrayList<WalletCoins> legalList,
                                   @Nullable WalletCoins defaultVirtualCoin,
                                   @Nullable Boolean onlyLegalCurrency) {
        Intent intent = new Intent(context, RechargeActivity.class);

        // Null checks keep absent values out of the bundle, which is what lets inject tell a
        // missing value from a set one through containsKey.
        if (legalList != null) {
            intent.putExtra("legalList", legalList);
        }
        if (defaultVirtualCoin != null) {
            intent.putExtra("defaultVirtualCoin", defaultVirtualCoin);
        }
        if (onlyLegalCurrency != null) {
            intent.putExtra("onlyLegalCurrency", onlyLegalCurrency);
        }

        return intent;
    }


    /**
     * 跳转到 RechargeActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RechargeActivity.class);

        // Same null-skipping as newIntent, but using the values captured by create.
        if (this.legalList != null) {
            intent.putExtra("legalList", this.legalList);
        }
        if (this.defaultVirtualCoin != null) {
            intent.putExtra("defaultVirtualCoin", this.defaultVirtualCoin);
        }
        if (this.onlyLegalCurrency != null) {
            intent.putExtra("onlyLegalCurrency", this.onlyLegalCurrency);
        }

        // Added only for non-Activity contexts, which need a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 RechargeActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // The host is resolved first, so an unsupported type throws IllegalStateException before
        // any extra is written.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, RechargeActivity.class);

        // Extras are identical to the Context overload, so both launch paths deliver the same data
        // to inject.
        if (this.legalList != null) {
            intent.putExtra("legalList", this.legalList);
        }
        if (this.defaultVirtualCoin != null) {
            intent.putExtra("defaultVirtualCoin", this.defaultVirtualCoin);
        }
        if (this.onlyLegalCurrency != null) {
            intent.putExtra("onlyLegalCurrency", this.onlyLegalCurrency);
        }

        if (isActivity) {
            Activity activity = (Activity) objectHost;
            // The result returns to the host's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
