/*
 * Builds and launches intents for RecentSdkSearchActivity, which takes no extras. Callers get a
 * plain intent from newIntent, or call create() and then a start overload. One overload launches
 * from any Context. The other launches for a result from an Activity or support Fragment host.
 * inject is called by the opened activity with its intent, but no keys are defined for it to copy.
 */
package lxtx.im.design.ui.activity.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * RecentSdkSearchActivity Intent 创建器
 */
public final class RecentSdkSearchActivityCreator {


    /**
     * Private, so create() is the only way to get an instance for the start overloads.
     */
    private RecentSdkSearchActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @return 构造器实例
     */
    public static RecentSdkSearchActivityCreator create() {
        return new RecentSdkSearchActivityCreator();
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(RecentSdkSearchActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras gives a null bundle, and the early return keeps the later code
        // from dereferencing it.
        if (bundle == null) {
            return;
        }

    }


    /**
     * 创建跳转的Intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, RecentSdkSearchActivity.class);
    }


    /**
     * 跳转到 RecentSdkSearchActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        // A null context makes the call a silent no-op rather than an error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RecentSdkSearchActivity.class);
        // Contexts that are not an Activity cannot start an activity into an existing task, so the
        // NEW_TASK flag is added for them only.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 RecentSdkSearchActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // The host type is checked once. The same flag later picks between the Activity and the
        // Fragment form of startActivityForResult, and unsupported types throw
        // IllegalStateException.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, RecentSdkSearchActivity.class);
        if (isActivity) {
            Activity activity = (Activity) objectHost;
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            // When launched through the Fragment, the result is routed back to that fragment's
            // onActivityResult instead of only its activity's.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
