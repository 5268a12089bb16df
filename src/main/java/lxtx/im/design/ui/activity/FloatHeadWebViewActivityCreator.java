package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Creator from {@link FloatHeadWebViewActivity} class
 */
public final class FloatHeadWebViewActivityCreator {

    /**
     * Both url and gameType are required through create(); there are no optional fields.
     */
    private String url;

    private String gameType;

    /**
     * Private constructor
     */
    private FloatHeadWebViewActivityCreator() {
    }

    /**
     * Create activity creator object
     *
     * @param url
     *            activity field url {@link FloatHeadWebViewActivity}
     * @param gameType
     *            activity field gameType {@link FloatHeadWebViewActivity}
     */
    public static FloatHeadWebViewActivityCreator create(@NonNull String url,@NonNull String gameType) {
        FloatHeadWebViewActivityCreator creator = new FloatHeadWebViewActivityCreator();
        creator.url = url;
        creator.gameType = gameType;
        return creator;
    }

    /**
     * Get intent from the creator and params
     *
     * @param context
     *            context
     * @param url
     *            activity field url {@link FloatHeadWebViewActivity}
     * @param gameType
     *            activity field gameType {@link FloatHeadWebViewActivity}
     * @return intent for {@link FloatHeadWebViewActivity}
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String url,@NonNull String gameType) {
        Intent intent = new Intent(context, FloatHeadWebViewActivity.class);
        // Each extra is put only when non-null, so inject skips any field that was not given.
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        return intent;
    }

    /**
     * Start FloatHeadWebViewActivity using context
     *
     * @param context
     *            context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, FloatHeadWebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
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
        // host must be an Activity or a support Fragment; other objects, including null, throw. A
        // Fragment must be attached for getContext().
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context)host;
        } else if (host instanceof Fragment) {
            context = ((Fragment)host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, FloatHeadWebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        if (isActivity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject annotated fields of the {@link FloatHeadWebViewActivity}
     *
     * @param target
     *            activity object
     * @param source
     *            source intent
     */
    public static void inject(FloatHeadWebViewActivity target, Intent source) {
        // Without extras nothing is set. The "url" and "gameType" keys must match the putExtra
        // keys used above.
        Bundle extras = source.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("url")) {
            target.setUrl((java.lang.String)extras.get("url"));
        }
        if (extras.containsKey("gameType")) {
            target.setGameType((java.lang.String)extras.get("gameType"));
        }
    }
}
