package lxtx.im.design.ui.activity.livingPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link LivingPaymentProjectActivity} creator.
 */
public final class LivingPaymentProjectActivityCreator {

    /**
     * Both fields are set only through create; a null value leaves that extra out of the intent.
     */
    private String title;
    /**
     * Boxed so that null can mean "not set" rather than zero.
     */
    private Integer type;

    private LivingPaymentProjectActivityCreator() {
    }

    /**
     * Create a creator.
     *
     * @param title the title to add
     * @param type  the type to add
     * @return The creator.
     */
    public static LivingPaymentProjectActivityCreator create(@Nullable String title, @Nullable Integer type) {
        // This creator has no chained setters, so title and type are fixed here.
        LivingPaymentProjectActivityCreator creator = new LivingPaymentProjectActivityCreator();
        creator.title = title;
        creator.type = type;
        return creator;
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(LivingPaymentProjectActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means neither setter runs.
        if (extras == null) return;
        if (extras.containsKey("title")) {
            activity.setTitle((String) extras.get("title"));
        }
        if (extras.containsKey("type")) {
            // This key must match the one written by newIntent and start. A non-Integer value
            // under this key throws ClassCastException.
            activity.setType((Integer) extras.get("type"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @param title   the title to add
     * @param type    the type to add
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String title, @Nullable Integer type) {
        Intent intent = new Intent(context, LivingPaymentProjectActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (type != null) {
            // An Integer argument binds to the Serializable putExtra overload without unboxing,
            // matching the Integer cast in inject.
            intent.putExtra("type", type);
        }
        return intent;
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
        Intent intent = new Intent(context, LivingPaymentProjectActivity.class);
        if (this.title != null) {
            intent.putExtra("title", this.title);
        }
        if (this.type != null) {
            intent.putExtra("type", this.type);
        }
        // Starting from a non-Activity context requires a new task, or Android refuses.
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
            // Other host types fail here, before any intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, LivingPaymentProjectActivity.class);
        if (this.title != null) {
            intent.putExtra("title", this.title);
        }
        if (this.type != null) {
            intent.putExtra("type", this.type);
        }
        // The result is delivered to the Activity or Fragment that made the call.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
