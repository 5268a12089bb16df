package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Creator from {@link CountryCodeActivity} class
 */
public final class CountryCodeActivityCreator {

    /**
     * Boxed so an unset value (null) is left out of the intent instead of being sent as 0.
     */
    private Integer fromType;

    /**
     * Private constructor
     */
    private CountryCodeActivityCreator() {
    }

    /**
     * Create activity creator object
     *
     */
    public static CountryCodeActivityCreator create() {
        // No required fields; fromType is optional and set through fromType().
        CountryCodeActivityCreator creator = new CountryCodeActivityCreator();
        return creator;
    }

    /**
     * activity field fromType {@link CountryCodeActivity}
     *
     * @param fromType
     *            will be set into {@link CountryCodeActivity}
     * @return CountryCodeActivity creator
     */
    public CountryCodeActivityCreator fromType(Integer fromType) {
        this.fromType = fromType;
        return this;
    }

    /**
     * Get intent from the creator and params
     *
     * @param context
     *            context
     * @param fromType
     *            activity field fromType {@link CountryCodeActivity}
     * @return intent for {@link CountryCodeActivity}
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Integer fromType) {
        Intent intent = new Intent(context, CountryCodeActivity.class);
        // Put only when non-null, so a present "fromType" key from this creator always holds an
        // Integer.
        if (fromType != null) {
            intent.putExtra("fromType", fromType);
        }
        return intent;
    }

    /**
     * Start CountryCodeActivity using context
     *
     * @param context
     *            context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, CountryCodeActivity.class);
        if (fromType != null) {
            intent.putExtra("fromType", fromType);
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to be accepted.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Start activity from activity or fragment
     *
     * @param host
     *            activity or fragment
     * @param requestCode
     *            request code for the result
     */
    public void get(Object host,int requestCode) {
        // host must be an Activity or a support Fragment, otherwise an IllegalStateException is
        // thrown. A Fragment must be attached for getContext().
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context)host;
        } else if (host instanceof Fragment) {
            context = ((Fragment)host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, CountryCodeActivity.class);
        if (fromType != null) {
            intent.putExtra("fromType", fromType);
        }
        if (isActivity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject annotated fields of the {@link CountryCodeActivity}
     *
     * @param target
     *            activity object
     * @param source
     *            source intent
     */
    public static void inject(CountryCodeActivity target, Intent source) {
        // Without extras nothing is set, and the target keeps its own default fromType.
        Bundle extras = source.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("fromType")) {
            // The unboxing cast expects an Integer under this key, which holds for intents built
            // by this creator.
            target.setFromType((int)extras.get("fromType"));
        }
    }
}
