package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.wallet.PayResult;

/**
 * Launch helper for PaymentSuccessActivity, passing one PayResult under the key "payResultData".
 */
public final class PaymentSuccessActivityCreator {
    /**
     * Fixed at create(); the creator has no setter to replace it.
     */
    private PayResult payResultData;

    private PaymentSuccessActivityCreator() {
    }

    /**
     * Return a instance of PaymentSuccessActivityCreator.
     *
     * @param payResultData lxtx.im.model.wallet.PayResult type
     * @return PaymentSuccessActivityCreator
     */
    public static PaymentSuccessActivityCreator create(@NonNull PayResult payResultData) {
        PaymentSuccessActivityCreator creator = new PaymentSuccessActivityCreator();
        creator.payResultData = payResultData;
        return creator;
    }

    /**
     * Create an intent for the PaymentSuccessActivity.
     *
     * @param payResultData lxtx.im.model.wallet.PayResult type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull PayResult payResultData) {
        Intent intent = new Intent(context, PaymentSuccessActivity.class);
        if (payResultData != null) {
            // inject() reads this back under the same key with a PayResult cast, so the key and
            // type must change together in both places.
            intent.putExtra("payResultData", payResultData);
        }
        return intent;
    }

    /**
     * Launch the PaymentSuccessActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PaymentSuccessActivity.class);
        if (payResultData != null) {
            intent.putExtra("payResultData", payResultData);
        }
        // With no calling activity there is no task to join, so the launch asks for a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the PaymentSuccessActivity by creator instance.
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
            context = ((Fragment) objectHost).getContext();
        } else {
            // Anything but an Activity or support Fragment fails here, before an intent is built
            // or started.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, PaymentSuccessActivity.class);
        if (payResultData != null) {
            intent.putExtra("payResultData", payResultData);
        }

        // On the Activity path, a negative request code starts the activity without delivering a
        // result back to the host.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the PaymentSuccessActivity instance.
     *
     * @param instance PaymentSuccessActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(PaymentSuccessActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("payResultData")) {
            instance.setPayResultData((PayResult) bundle.get("payResultData"));
        }
    }
}
