/*
 * Builds the launch Intent for OtherPayActivity from three optional values (a SecretChargeData, an
 * Integer and a String) and reads them back on the receiving side. Values come either from the
 * chained setters on an instance made by create() or from the arguments of the static newIntent.
 * get(Context) starts the screen plainly, and get(Object, int) starts it for a result. Each value
 * travels under its own extra key, so inject, given the activity's launch Intent, must read
 * exactly the keys the builders write.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.wallet.SecretChargeData;

public final class OtherPayActivityCreator {
    private SecretChargeData payInfo;

    private Integer type;

    private String transferId;

    private OtherPayActivityCreator() {
    }

    /**
     * Return a instance of OtherPayActivityCreator.
     *
     * @return OtherPayActivityCreator
     */
    public static OtherPayActivityCreator create() {
        return new OtherPayActivityCreator();
    }

    /**
     * Each chained setter returns this. For example, create().payInfo(p).type(2).get(activity)
     * writes only the "payInfo" and "type" extras, and inject then never calls setTransferId.
     */
    public OtherPayActivityCreator payInfo(SecretChargeData payInfo) {
        this.payInfo = payInfo;
        return this;
    }

    public OtherPayActivityCreator type(Integer type) {
        this.type = type;
        return this;
    }

    public OtherPayActivityCreator transferId(String transferId) {
        this.transferId = transferId;
        return this;
    }

    /**
     * Create an intent for the OtherPayActivity.
     *
     * @param payInfo lxtx.im.model.wallet.SecretChargeData type
     * @param type java.lang.Integer type
     * @param transferId java.lang.String type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull SecretChargeData payInfo,
            @NonNull Integer type, @NonNull String transferId) {
        // @NonNull is only a lint hint, so nulls can still reach this method; a null argument is
        // skipped rather than written as a null extra.
        Intent intent = new Intent(context, OtherPayActivity.class);
        if (payInfo != null) {
            intent.putExtra("payInfo", payInfo);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (transferId != null) {
            intent.putExtra("transferId", transferId);
        }
        return intent;
    }

    /**
     * Launch the OtherPayActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, OtherPayActivity.class);
        if (payInfo != null) {
            intent.putExtra("payInfo", payInfo);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (transferId != null) {
            intent.putExtra("transferId", transferId);
        }
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the OtherPayActivity by creator instance.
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
            // Only an Activity or a support-library Fragment is accepted, and the check runs
            // before any Intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, OtherPayActivity.class);
        if (payInfo != null) {
            intent.putExtra("payInfo", payInfo);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (transferId != null) {
            intent.putExtra("transferId", transferId);
        }

        // Launching through the host itself sends the result to that host's onActivityResult, so a
        // Fragment gets its own result instead of its activity's.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the OtherPayActivity instance.
     *
     * @param instance OtherPayActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(OtherPayActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        // getExtras() is null when the Intent carries no extras at all, for instance when every
        // value was null; the activity then keeps its own defaults.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("payInfo")) {
            instance.setPayInfo((SecretChargeData) bundle.get("payInfo"));
        }
        if (bundle.containsKey("type")) {
            // The boxed Integer is unboxed with intValue(). The builders write a key only for a
            // non-null value, so they never leave a null here.
            instance.setType(((java.lang.Integer) bundle.get("type")).intValue());
        }
        if (bundle.containsKey("transferId")) {
            instance.setTransferId((java.lang.String) bundle.get("transferId"));
        }
    }
}
