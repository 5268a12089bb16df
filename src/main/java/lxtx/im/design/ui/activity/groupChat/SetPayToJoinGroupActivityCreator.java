package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link SetPayToJoinGroupActivity} creator.
 */
public final class SetPayToJoinGroupActivityCreator {

    /**
     * Both values are optional Strings; payMount stays text here and is never parsed.
     */
    private String coinId;
    private String payMount;

    private SetPayToJoinGroupActivityCreator() {
    }

    /**
     * Create a creator.
     * @return The creator.
     */
    public static SetPayToJoinGroupActivityCreator create() {
        // Takes no arguments; coinId and payMount are both set afterwards through the chained
        // setters.
        return new SetPayToJoinGroupActivityCreator();
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(SetPayToJoinGroupActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means neither setter runs and the activity keeps its defaults.
        if (extras == null) return;
        if (extras.containsKey("coinId")) {
            // This key must match the one written by newIntent and start, or the value is silently
            // skipped. A non-String value throws ClassCastException.
            activity.setCoinId((String) extras.get("coinId"));
        }
        if (extras.containsKey("payMount")) {
            activity.setPayMount((String) extras.get("payMount"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String coinId, @Nullable String payMount) {
        // The intent gets no task flags; a caller using a non-Activity context must add
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, SetPayToJoinGroupActivity.class);
        if (coinId != null) {
            intent.putExtra("coinId", coinId);
        }
        if (payMount != null) {
            intent.putExtra("payMount", payMount);
        }
        return intent;
    }

    /**
     * Bind the argument "coinId" to user-defined value.
     *
     * @param coinId the coinId to add
     * @return self
     */
    public SetPayToJoinGroupActivityCreator coinId(String coinId) {
        this.coinId = coinId;
        return this;
    }

    /**
     * Bind the argument "payMount" to user-defined value.
     *
     * @param payMount the payMount to add
     * @return self
     */
    public SetPayToJoinGroupActivityCreator payMount(String payMount) {
        this.payMount = payMount;
        return this;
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
        Intent intent = new Intent(context, SetPayToJoinGroupActivity.class);
        if (this.coinId != null) {
            intent.putExtra("coinId", this.coinId);
        }
        if (this.payMount != null) {
            intent.putExtra("payMount", this.payMount);
        }
        // Starting from a non-Activity context requires a new task, or Android refuses the start.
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
            // Thrown before any intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, SetPayToJoinGroupActivity.class);
        if (this.coinId != null) {
            intent.putExtra("coinId", this.coinId);
        }
        if (this.payMount != null) {
            intent.putExtra("payMount", this.payMount);
        }
        // The result returns to the Activity or Fragment that started it.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
