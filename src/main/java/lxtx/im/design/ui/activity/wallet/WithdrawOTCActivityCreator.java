/*
 * Carries one optional WalletCoins to WithdrawOTCActivity under the key "walletCoins". Callers
 * build the intent with the static newIntent, or call create() and then a start overload. One
 * overload launches from any Context; the other launches for a result from an Activity or support
 * Fragment. The opened activity calls inject, which passes the value to setWalletCoins only if the
 * key is present. A null value is never put into the intent.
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
 * WithdrawOTCActivity Intent 创建器
 */
public final class WithdrawOTCActivityCreator {

    /**
     * walletCoins
     */
    private WalletCoins walletCoins;

    /**
     * Private, so instances are made only by create().
     */
    private WithdrawOTCActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @param walletCoins walletCoins
     * @return 构造器实例
     */
    public static WithdrawOTCActivityCreator create(@Nullable WalletCoins walletCoins) {
        // A null walletCoins is allowed and means neither start overload adds the extra.
        WithdrawOTCActivityCreator creator = new WithdrawOTCActivityCreator();
        creator.walletCoins = walletCoins;
        return creator;
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(WithdrawOTCActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        // No extras means setWalletCoins is never called.
        if (bundle == null) {
            return;
        }

        // The key string must stay in step with newIntent and the start overloads.
        if (bundle.containsKey("walletCoins")) {
            activity.setWalletCoins((WalletCoins) bundle.get("walletCoins"));
        }

    }


    /**
     * 创建跳转的Intent
     *
     * @param context     Context
     * @param walletCoins walletCoins
     * @return Intent
     */
    public static Intent newIntent(@NonNull Context context,
                                   @Nullable WalletCoins walletCoins) {
        Intent intent = new Intent(context, WithdrawOTCActivity.class);

        // Omitting null keeps the key absent, which is what the containsKey check in inject tests.
        if (walletCoins != null) {
            intent.putExtra("walletCoins", walletCoins);
        }

        return intent;
    }


    /**
     * 跳转到 WithdrawOTCActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        // A null context returns without launching.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WithdrawOTCActivity.class);

        if (this.walletCoins != null) {
            intent.putExtra("walletCoins", this.walletCoins);
        }

        // A non-Activity context has no task to join, so the NEW_TASK flag is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 WithdrawOTCActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // Only an Activity or support Fragment host is accepted. Others throw
        // IllegalStateException before an intent exists.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, WithdrawOTCActivity.class);

        // Same null-skipping as the Context overload.
        if (this.walletCoins != null) {
            intent.putExtra("walletCoins", this.walletCoins);
        }

        if (isActivity) {
            Activity activity = (Activity) objectHost;
            // The result returns to the Activity's onActivityResult tagged with requestCode.
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
