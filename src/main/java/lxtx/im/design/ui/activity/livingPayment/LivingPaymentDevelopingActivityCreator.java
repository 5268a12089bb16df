package lxtx.im.design.ui.activity.livingPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link LivingPaymentDevelopingActivity} creator.
 */
public final class LivingPaymentDevelopingActivityCreator {

    /**
     * Optional; a null title is left out of the intent.
     */
    private String title;

    private LivingPaymentDevelopingActivityCreator() {
    }

    /**
     * Create a creator.
     * @return The creator.
     */
    public static LivingPaymentDevelopingActivityCreator create() {
        // Takes no arguments; title is set afterwards through the chained setter.
        return new LivingPaymentDevelopingActivityCreator();
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(LivingPaymentDevelopingActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means setTitle is never called.
        if (extras == null) return;
        if (extras.containsKey("title")) {
            // This key must match the one written by newIntent and start. A missing key is
            // skipped, and a non-String value throws ClassCastException.
            activity.setTitle((String) extras.get("title"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String title) {
        // No task flags are added; a caller with a non-Activity context must add
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, LivingPaymentDevelopingActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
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
        Intent intent = new Intent(context, LivingPaymentDevelopingActivity.class);
        if (this.title != null) {
            intent.putExtra("title", this.title);
        }
        // Android refuses the start from a non-Activity context unless it is given a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Bind the argument "title" to user-defined value.
     *
     * @param title the title to add
     * @return self
     */
    public LivingPaymentDevelopingActivityCreator title(String title) {
        this.title = title;
        return this;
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
            // Thrown before any intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, LivingPaymentDevelopingActivity.class);
        if (this.title != null) {
            intent.putExtra("title", this.title);
        }
        // The result returns to whichever host started it.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
