package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Creator from {@link ChatListSearchActivity} class
 */
public final class ChatListSearchActivityCreator {

    /**
     * Private constructor
     */
    private ChatListSearchActivityCreator() {
    }

    /**
     * Create activity creator object
     *
     */
    public static ChatListSearchActivityCreator create() {
        // This screen takes no fields, so the creator carries no state.
        ChatListSearchActivityCreator creator = new ChatListSearchActivityCreator();
        return creator;
    }

    /**
     * Get intent from the creator and params
     *
     * @param context
     *            context
     * @return intent for {@link ChatListSearchActivity}
     */
    public static Intent newIntent(@NonNull Context context) {
        // No extras are added; the intent only names the target class.
        Intent intent = new Intent(context, ChatListSearchActivity.class);
        return intent;
    }

    /**
     * Start ChatListSearchActivity using context
     *
     * @param context
     *            context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ChatListSearchActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for the start to be accepted.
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
        // thrown. A Fragment has to be attached so getContext() yields a context.
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context)host;
        } else if (host instanceof Fragment) {
            context = ((Fragment)host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ChatListSearchActivity.class);
        if (isActivity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject annotated fields of the {@link ChatListSearchActivity}
     *
     * @param target
     *            activity object
     * @param source
     *            source intent
     */
    public static void inject(ChatListSearchActivity target, Intent source) {
        // Nothing to copy: the method only returns early when the intent has no extras.
        Bundle extras = source.getExtras();
        if (extras == null) {
            return;
        }
    }
}
