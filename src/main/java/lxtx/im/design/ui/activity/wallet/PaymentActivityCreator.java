package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.ScanResult;

/**
 * Launch helper for PaymentActivity, passing the ScanResult given to create() under the key
 * "scanResult".
 */
public final class PaymentActivityCreator {
    /**
     * Assigned once in create() and never changed afterwards.
     */
    private ScanResult scanResult;

    private PaymentActivityCreator() {
    }

    /**
     * Return a instance of PaymentActivityCreator.
     *
     * @param scanResult lxtx.im.model.ScanResult type
     * @return PaymentActivityCreator
     */
    public static PaymentActivityCreator create(@NonNull ScanResult scanResult) {
        PaymentActivityCreator creator = new PaymentActivityCreator();
        creator.scanResult = scanResult;
        return creator;
    }

    /**
     * Create an intent for the PaymentActivity.
     *
     * @param scanResult lxtx.im.model.ScanResult type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull ScanResult scanResult) {
        Intent intent = new Intent(context, PaymentActivity.class);
        if (scanResult != null) {
            // This key and the ScanResult cast in inject() form the contract with the target;
            // change them together.
            intent.putExtra("scanResult", scanResult);
        }
        return intent;
    }

    /**
     * Launch the PaymentActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        if (scanResult != null) {
            intent.putExtra("scanResult", scanResult);
        }
        // A non-Activity context cannot add to an existing task, so a new one is started.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the PaymentActivity by creator instance.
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
            // An unattached fragment has no context to build the intent from, so call this only
            // while it is attached.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, PaymentActivity.class);
        if (scanResult != null) {
            intent.putExtra("scanResult", scanResult);
        }

        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the PaymentActivity instance.
     *
     * @param instance PaymentActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(PaymentActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }
        // Only a present key is applied, so an intent built without scanResult leaves the
        // activity's field as it was.
        if (bundle.containsKey("scanResult")) {
            instance.setScanResult((ScanResult) bundle.get("scanResult"));
        }
    }
}
