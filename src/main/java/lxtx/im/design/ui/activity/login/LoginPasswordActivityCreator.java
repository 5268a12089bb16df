/*
 * Builds and reads the Intent that opens LoginPasswordActivity with two optional extras,
 * "countryInfo" and "justFinish". A creator from create is filled through the chained countryInfo
 * and justFinish setters and then started. newIntent builds the same Intent from arguments without
 * starting it. On the receiving side, inject reads each key that is present and passes it to the
 * matching setter on the activity.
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
public final class LoginPasswordActivityCreator {
    private CountryInfo countryInfo;

    /**
     * Boxed so that null can mean "not set"; only non-null values are written as extras.
     */
    private Boolean justFinish;

    private LoginPasswordActivityCreator() {
    }

    public static LoginPasswordActivityCreator create() {
        return new LoginPasswordActivityCreator();
    }

    /**
     * Each key is handled on its own, so an Intent holding only "justFinish" still sets that field
     * and leaves countryInfo as the activity already had it.
     */
    public static void inject(LoginPasswordActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("countryInfo")) {
            CountryInfo origin = (CountryInfo) bundle.get("countryInfo");
            target.setCountryInfo(origin);
        }
        if (bundle.containsKey("justFinish")) {
            Boolean origin = (Boolean) bundle.get("justFinish");
            target.setJustFinish(origin);
        }
    }

    /**
     * Unlike start(Context), this never adds FLAG_ACTIVITY_NEW_TASK, so a caller launching it from
     * a non-Activity context must add that flag itself.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable CountryInfo countryInfo, @Nullable Boolean justFinish) {
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        if (countryInfo != null) {
            intent.putExtra("countryInfo", countryInfo);
        }
        if (justFinish != null) {
            intent.putExtra("justFinish", justFinish);
        }
        return intent;
    }

    public LoginPasswordActivityCreator countryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
        return this;
    }

    public LoginPasswordActivityCreator justFinish(Boolean justFinish) {
        this.justFinish = justFinish;
        return this;
    }

    /**
     * Example: create().justFinish(true).start(getApplicationContext()) yields an Intent with only
     * "justFinish" = true plus FLAG_ACTIVITY_NEW_TASK, since the application context is not an
     * Activity. A null context returns without doing anything.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        if (this.countryInfo != null) {
            intent.putExtra("countryInfo", this.countryInfo);
        }
        if (this.justFinish != null) {
            intent.putExtra("justFinish", this.justFinish);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        if (this.countryInfo != null) {
            intent.putExtra("countryInfo", this.countryInfo);
        }
        if (this.justFinish != null) {
            intent.putExtra("justFinish", this.justFinish);
        }
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
