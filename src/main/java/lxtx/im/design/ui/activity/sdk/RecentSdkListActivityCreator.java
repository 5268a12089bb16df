/*
 * Builds and launches intents for RecentSdkListActivity, which carries no extras. A caller either
 * takes a bare intent from the static newIntent, or calls create() and then one of the two start
 * overloads. The Context form launches without expecting a result. The host form launches for a
 * result from an Activity or a support Fragment. inject is the hook the receiving activity calls,
 * and with no keys defined it only reads the bundle.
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
 * RecentSdkListActivity Intent 创建器
 */
public final class RecentSdkListActivityCreator {


    /**
     * Private, so instances come only from create(), which is how callers reach the start
     * overloads.
     */
    private RecentSdkListActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @return 构造器实例
     */
    public static RecentSdkListActivityCreator create() {
        return new RecentSdkListActivityCreator();
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(RecentSdkListActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent has no extras, so the method returns before any
        // lookup on the bundle.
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
        return new Intent(context, RecentSdkListActivity.class);
    }


    /**
     * 跳转到 RecentSdkListActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        // A null context is ignored, so nothing is launched and no exception is raised.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RecentSdkListActivity.class);
        // A non-Activity context, such as an application or service context, has no task for the
        // new activity to join, so FLAG_ACTIVITY_NEW_TASK is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 RecentSdkListActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // The host supplies the Context for the intent and also decides which
        // startActivityForResult is called. Any other type throws IllegalStateException before an
        // intent is built.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, RecentSdkListActivity.class);
        if (isActivity) {
            Activity activity = (Activity) objectHost;
            // The result comes back to this host's onActivityResult, tagged with requestCode.
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
