package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Creator from {@link CommonWebViewActivity} class
 */
public final class CommonWebViewActivityCreator {

    /**
     * Required through create(); title and webTitle are optional and set through the fluent
     * setters.
     */
    private String url;

    private String title;

    /**
     * Boxed so "not given" (null) stays distinct from false; null is never put into the intent.
     */
    private Boolean webTitle;

    /**
     * Private constructor
     */
    private CommonWebViewActivityCreator() {
    }

    /**
     * Create activity creator object
     *
     * @param url
     *            activity field url {@link CommonWebViewActivity}
     */
    public static CommonWebViewActivityCreator create(@NonNull String url) {
        CommonWebViewActivityCreator creator = new CommonWebViewActivityCreator();
        creator.url = url;
        return creator;
    }

    /**
     * activity field title {@link CommonWebViewActivity}
     *
     * @param title
     *            will be set into {@link CommonWebViewActivity}
     * @return CommonWebViewActivity creator
     */
    public CommonWebViewActivityCreator title(String title) {
        this.title = title;
        return this;
    }

    /**
     * activity field webTitle {@link CommonWebViewActivity}
     *
     * @param webTitle
     *            will be set into {@link CommonWebViewActivity}
     * @return CommonWebViewActivity creator
     */
    public CommonWebViewActivityCreator webTitle(Boolean webTitle) {
        this.webTitle = webTitle;
        return this;
    }

    /**
     * Get intent from the creator and params
     *
     * @param context
     *            context
     * @param url
     *            activity field url {@link CommonWebViewActivity}
     * @param title
     *            activity field title {@link CommonWebViewActivity}
     * @param webTitle
     *            activity field webTitle {@link CommonWebViewActivity}
     * @return intent for {@link CommonWebViewActivity}
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String url,@NonNull String title,@NonNull Boolean webTitle) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        // Only non-null values are put, so a present "webTitle" key from this creator always holds
        // a Boolean.
        if (webTitle != null) {
            intent.putExtra("webTitle", webTitle);
        }
        return intent;
    }

    /**
     * Start CommonWebViewActivity using context
     *
     * @param context
     *            context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (webTitle != null) {
            intent.putExtra("webTitle", webTitle);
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
        // host must be an Activity or a support Fragment; any other object throws. A Fragment must
        // be attached for getContext().
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context)host;
        } else if (host instanceof Fragment) {
            context = ((Fragment)host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (webTitle != null) {
            intent.putExtra("webTitle", webTitle);
        }
        if (isActivity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject annotated fields of the {@link CommonWebViewActivity}
     *
     * @param target
     *            activity object
     * @param source
     *            source intent
     */
    public static void inject(CommonWebViewActivity target, Intent source) {
        // Without extras nothing is set. Keys must match the putExtra keys used above.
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
        if (extras.containsKey("webTitle")) {
            // The unboxing cast expects a Boolean under this key, which holds whenever the intent
            // was built by this creator.
            target.setWebTitle((boolean)extras.get("webTitle"));
        }
    }
}
