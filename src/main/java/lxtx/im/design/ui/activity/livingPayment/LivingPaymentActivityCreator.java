package lxtx.im.design.ui.activity.livingPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link LivingPaymentActivity} creator.
 */
public final class LivingPaymentActivityCreator {

    /**
     * Instances come only from create; this creator carries no arguments.
     */
    private LivingPaymentActivityCreator() {
    }

    /**
     * Create a creator.
     * @return The creator.
     */
    public static LivingPaymentActivityCreator create() {
        return new LivingPaymentActivityCreator();
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(LivingPaymentActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context) {
        // The intent has no extras and no task flags; from a non-Activity context the caller must
        // add FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, LivingPaymentActivity.class);
        return intent;
    }

    /**
     * Start the activity.
     *
     * @param context current context
     */
    public void start(@Nullable Context context) {
        // A null context returns without launching.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LivingPaymentActivity.class);
        // Android refuses to start an activity from a non-Activity context unless it is given a
        // new task.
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
            // Thrown for any host that is neither Activity nor Fragment.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, LivingPaymentActivity.class);
        // The result goes back to the host that made the call.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
