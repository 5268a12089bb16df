package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Creator from {@link AuthenticationActivity} class
 */
public final class AuthenticationActivityCreator {

    /**
     * Set only through create(); it is the single value that entry point requires.
     */
    private String url;

    /**
     * Optional; set through title() and left null when not given.
     */
    private String title;

    /**
     * Private constructor
     */
    private AuthenticationActivityCreator() {
    }

    /**
     * Create activity creator object
     *
     * @param url
     *            activity field url {@link AuthenticationActivity}
     */
    public static AuthenticationActivityCreator create(@NonNull String url) {
        AuthenticationActivityCreator creator = new AuthenticationActivityCreator();
        creator.url = url;
        return creator;
    }

    /**
     * activity field title {@link AuthenticationActivity}
     *
     * @param title
     *            will be set into {@link AuthenticationActivity}
     * @return AuthenticationActivity creator
     */
    public AuthenticationActivityCreator title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Get intent from the creator and params
     *
     * @param context
     *            context
     * @param url
     *            activity field url {@link AuthenticationActivity}
     * @param title
     *            activity field title {@link AuthenticationActivity}
     * @return intent for {@link AuthenticationActivity}
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String url,@NonNull String title) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        // Extras are put only when non-null, so inject leaves the matching field untouched when a
        // value was missing.
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    /**
     * Start AuthenticationActivity using context
     *
     * @param context
     *            context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // framework refuses the start.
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
        // host must be an Activity or a support Fragment; any other object, including null,
        // throws. A Fragment must be attached so getContext() returns a context for the Intent.
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context)host;
        } else if (host instanceof Fragment) {
            context = ((Fragment)host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, AuthenticationActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        // Starting through the Fragment routes the result to the fragment's onActivityResult
        // instead of only the activity's.
        if (isActivity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject annotated fields of the {@link AuthenticationActivity}
     *
     * @param target
     *            activity object
     * @param source
     *            source intent
     */
    public static void inject(AuthenticationActivity target, Intent source) {
        // Without extras nothing is set. The keys must match the ones used in putExtra above;
        // renaming one means renaming both.
        Bundle extras = source.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("url")) {
            target.setUrl((java.lang.String)extras.get("url"));
        }
        if (extras.containsKey("title")) {
            target.setTitle((java.lang.String)extras.get("title"));
        }
    }
    /** Same as get(context); the link screens call it start. */
    public void start(@NonNull Context context) {
        get(context);
    }

}
