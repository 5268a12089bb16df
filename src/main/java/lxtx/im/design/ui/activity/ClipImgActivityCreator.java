package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Creator from {@link ClipImgActivity} class
 */
public final class ClipImgActivityCreator {

    /**
     * Set only through create(); there is no separate setter on this creator.
     */
    private String path;

    /**
     * Private constructor
     */
    private ClipImgActivityCreator() {
    }

    /**
     * Create activity creator object
     *
     * @param path
     *            activity field path {@link ClipImgActivity}
     */
    public static ClipImgActivityCreator create(@NonNull String path) {
        ClipImgActivityCreator creator = new ClipImgActivityCreator();
        creator.path = path;
        return creator;
    }

    /**
     * Get intent from the creator and params
     *
     * @param context
     *            context
     * @param path
     *            activity field path {@link ClipImgActivity}
     * @return intent for {@link ClipImgActivity}
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String path) {
        Intent intent = new Intent(context, ClipImgActivity.class);
        // The path is put only when non-null, so inject leaves the target's path unchanged if none
        // was given.
        if (path != null) {
            intent.putExtra("path", path);
        }
        return intent;
    }

    /**
     * Start ClipImgActivity using context
     *
     * @param context
     *            context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ClipImgActivity.class);
        if (path != null) {
            intent.putExtra("path", path);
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
        // host must be an Activity or a support Fragment; other objects, including null, throw. A
        // Fragment must be attached for getContext() to give a context.
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context)host;
        } else if (host instanceof Fragment) {
            context = ((Fragment)host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ClipImgActivity.class);
        if (path != null) {
            intent.putExtra("path", path);
        }
        if (isActivity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject annotated fields of the {@link ClipImgActivity}
     *
     * @param target
     *            activity object
     * @param source
     *            source intent
     */
    public static void inject(ClipImgActivity target, Intent source) {
        // Without extras nothing is set. The "path" key must match the one used in putExtra.
        Bundle extras = source.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("path")) {
            target.setPath((java.lang.String)extras.get("path"));
        }
    }
}
