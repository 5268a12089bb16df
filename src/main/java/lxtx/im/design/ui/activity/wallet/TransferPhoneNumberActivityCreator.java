/*
 * Carries one optional WalletCoins to TransferPhoneNumberActivity under the key "coinData".
 * newIntent builds the intent directly. create() captures the value for the two start overloads:
 * one launches from a Context, the other launches for a result from an Activity or support
 * Fragment. On arrival the activity calls inject, which passes the value to setCoinData only when
 * the key is present. A null coin is never put into the intent, so it reaches the activity as a
 * missing key rather than a stored null.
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
 * TransferPhoneNumberActivity Intent 创建器
 */
public final class TransferPhoneNumberActivityCreator {

    /**
     * 虚拟币数据
     */
    private WalletCoins coinData;

    /**
     * Private, so create() is the only source of instances.
     */
    private TransferPhoneNumberActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @param coinData 虚拟币数据
     * @return 构造器实例
     */
    public static TransferPhoneNumberActivityCreator create(@Nullable WalletCoins coinData) {
        // coinData may be null, in which case neither start overload adds the extra.
        TransferPhoneNumberActivityCreator creator = new TransferPhoneNumberActivityCreator();
        creator.coinData = coinData;
        return creator;
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(TransferPhoneNumberActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        // No extras means setCoinData is not called, and the activity keeps its current value.
        if (bundle == null) {
            return;
        }

        // The key must match the one written by newIntent and start.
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
        Intent intent = new Intent(context, TransferPhoneNumberActivity.class);

        // Skipping null keeps the key absent, which the containsKey check in inject relies on.
        if (coinData != null) {
            intent.putExtra("coinData", coinData);
        }

        return intent;
    }


    /**
     * 跳转到 TransferPhoneNumberActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        // A null context returns without launching anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TransferPhoneNumberActivity.class);

        if (this.coinData != null) {
            intent.putExtra("coinData", this.coinData);
        }

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 TransferPhoneNumberActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // Only an Activity or support Fragment is accepted; any other host throws
        // IllegalStateException before the intent is built.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, TransferPhoneNumberActivity.class);

        // Written after the host check, with the same rule as the Context overload.
        if (this.coinData != null) {
            intent.putExtra("coinData", this.coinData);
        }

        if (isActivity) {
            Activity activity = (Activity) objectHost;
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            // The Fragment variant sends the result to the fragment's own onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
