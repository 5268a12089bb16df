package lxtx.im.design.ui.activity.livingPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link LivingPaymentChoiceAreaActivity} creator.
 */
public final class LivingPaymentChoiceAreaActivityCreator {

    /**
     * Boxed so null can mean "not set"; a null code is left out of the intent.
     */
    private Integer countryCode;

    private LivingPaymentChoiceAreaActivityCreator() {
    }

    /**
     * Create a creator.
     * @return The creator.
     */
    public static LivingPaymentChoiceAreaActivityCreator create() {
        // Takes no arguments; countryCode is bound later through the chained setter.
        return new LivingPaymentChoiceAreaActivityCreator();
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(LivingPaymentChoiceAreaActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras, setCountryCode is never called.
        if (extras == null) return;
        if (extras.containsKey("countryCode")) {
            // This key must match the one written by newIntent and start. A non-Integer value
            // under this key throws ClassCastException.
            activity.setCountryCode((Integer) extras.get("countryCode"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable Integer countryCode) {
        Intent intent = new Intent(context, LivingPaymentChoiceAreaActivity.class);
        if (countryCode != null) {
            // An Integer argument binds to the Serializable putExtra overload without unboxing, so
            // the value comes back as an Integer object.
            intent.putExtra("countryCode", countryCode);
        }
        return intent;
    }

    /**
     * Bind the argument "countryCode" to user-defined value.
     *
     * @param countryCode the countryCode to add
     * @return self
     */
    public LivingPaymentChoiceAreaActivityCreator countryCode(Integer countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * Start the activity.
     *
     * @param context current context
     */
    public void start(@Nullable Context context) {
        // A null context launches nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LivingPaymentChoiceAreaActivity.class);
        if (this.countryCode != null) {
            intent.putExtra("countryCode", this.countryCode);
        }
        // A non-Activity context must start the activity in a new task, or Android refuses.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Start the activity for result.
     *
     * @param objectHost  host of the activity
     * @param requestCode request code
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // Only Activity and Fragment hosts can receive a result.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, LivingPaymentChoiceAreaActivity.class);
        if (this.countryCode != null) {
            intent.putExtra("countryCode", this.countryCode);
        }
        // The result is delivered to the host that made the call.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
