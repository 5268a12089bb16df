package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

/**
 * Launch helper for ReceiptActivity, passing the WalletCoins given to create() under the key
 * "coinData".
 */
public final class ReceiptActivityCreator {
    private WalletCoins coinData;

    private ReceiptActivityCreator() {
    }

    /**
     * Return a instance of ReceiptActivityCreator.
     *
     * @param coinData wallet.export.model.WalletCoins type
     * @return ReceiptActivityCreator
     */
    public static ReceiptActivityCreator create(@NonNull WalletCoins coinData) {
        ReceiptActivityCreator creator = new ReceiptActivityCreator();
        creator.coinData = coinData;
        return creator;
    }

    /**
     * Create an intent for the ReceiptActivity.
     *
     * @param coinData wallet.export.model.WalletCoins type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull WalletCoins coinData) {
        Intent intent = new Intent(context, ReceiptActivity.class);
        if (coinData != null) {
            // Key and type are mirrored in inject(); changing one without the other leaves
            // coinData unset or fails the cast.
            intent.putExtra("coinData", coinData);
        }
        return intent;
    }

    /**
     * Launch the ReceiptActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ReceiptActivity.class);
        if (coinData != null) {
            intent.putExtra("coinData", coinData);
        }
        // Only a non-Activity context needs the new-task flag; from an activity the launch joins
        // its task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the ReceiptActivity by creator instance.
     *
     * @param objectHost activity or fragment
     * @param requestCode request code.
     */
    public void get(Object objectHost, int requestCode) {
        Context context = null;

        boolean isActivity = objectHost instanceof Activity;

        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            // Taken from the fragment, so the fragment must be attached for the intent to be
            // built.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, ReceiptActivity.class);
        if (coinData != null) {
            intent.putExtra("coinData", coinData);
        }

        // Fragment hosts accept only request codes that fit in the lower 16 bits.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the ReceiptActivity instance.
     *
     * @param instance ReceiptActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(ReceiptActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
        // A missing key leaves the activity's coinData as it was rather than setting it to null.
        if (bundle.containsKey("coinData")) {
            instance.setCoinData((WalletCoins) bundle.get("coinData"));
        }
    }
}
