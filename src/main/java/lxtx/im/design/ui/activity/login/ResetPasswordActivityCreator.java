/*
 * Builds and reads the Intent that opens ResetPasswordActivity with an optional country and an
 * optional title string. Values set through the chained countryInfo and title methods on a creator
 * from create are copied into the Intent by either start method, each only when non-null.
 * newIntent builds the same Intent from direct arguments. inject, called by the activity on its
 * incoming Intent, restores both values through setCountryInfo and setTitle.
 */
package lxtx.im.design.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import lib.chat.model.CountryInfo;

@SuppressWarnings("unused")
public final class ResetPasswordActivityCreator {
    private CountryInfo countryInfo;

    /**
     * Stays null unless title is called. A null title means the "title" key is absent, so inject
     * leaves the activity's title unchanged.
     */
    private String title;

    private ResetPasswordActivityCreator() {
    }

    public static ResetPasswordActivityCreator create() {
        return new ResetPasswordActivityCreator();
    }

    public static void inject(ResetPasswordActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("countryInfo")) {
            CountryInfo origin = (CountryInfo) bundle.get("countryInfo");
            target.setCountryInfo(origin);
        }
        // Read with a String cast, so the sender must store a String under "title"; any other type
        // throws ClassCastException here.
        if (bundle.containsKey("title")) {
            String origin = (String) bundle.get("title");
            target.setTitle(origin);
        }
    }

    public static Intent newIntent(@NonNull Context context, @Nullable CountryInfo countryInfo, @Nullable String title) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        if (countryInfo != null) {
            intent.putExtra("countryInfo", countryInfo);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    public ResetPasswordActivityCreator countryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
        return this;
    }

    /**
     * Returns silently on a null context. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK,
     * which Android needs to start an activity outside an existing task.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        if (this.countryInfo != null) {
            intent.putExtra("countryInfo", this.countryInfo);
        }
        if (this.title != null) {
            intent.putExtra("title", this.title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public ResetPasswordActivityCreator title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Example: create().title("x").start(fragment, 7) takes the context from the Fragment, writes
     * only "title", and calls the Fragment's startActivityForResult with request code 7.
     */
    public void start(Object host, int requestCode) {
        boolean isActivity = host instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        if (this.countryInfo != null) {
            intent.putExtra("countryInfo", this.countryInfo);
        }
        if (this.title != null) {
            intent.putExtra("title", this.title);
        }
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
