/*
 * Builds and reads the Intent that opens LoginPhoneActivity with optional "offlineType" and
 * "justFinish" extras. The chained setters store values on a creator from create, and start copies
 * each non-null one into a new Intent and launches it. newIntent does the same from arguments
 * without launching. The activity's inject call reads back whichever of the two keys the Intent
 * holds.
 */
package lxtx.im.design.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

@SuppressWarnings("unused")
public final class LoginPhoneActivityCreator {
    private Boolean justFinish;

    /**
     * Boxed Integer so that null leaves the extra out; no range of values is checked here.
     */
    private Integer offlineType;

    private LoginPhoneActivityCreator() {
    }

    public static LoginPhoneActivityCreator create() {
        return new LoginPhoneActivityCreator();
    }

    /**
     * An Intent with no extras at all returns before either setter runs, so the activity keeps its
     * defaults for both fields.
     */
    public static void inject(LoginPhoneActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("offlineType")) {
            Integer origin = (Integer) bundle.get("offlineType");
            target.setOfflineType(origin);
        }
        if (bundle.containsKey("justFinish")) {
            Boolean origin = (Boolean) bundle.get("justFinish");
            target.setJustFinish(origin);
        }
    }

    public static Intent newIntent(@NonNull Context context, @Nullable Integer offlineType, @Nullable Boolean justFinish) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        if (offlineType != null) {
            intent.putExtra("offlineType", offlineType);
        }
        if (justFinish != null) {
            intent.putExtra("justFinish", justFinish);
        }
        return intent;
    }

    public LoginPhoneActivityCreator justFinish(Boolean justFinish) {
        this.justFinish = justFinish;
        return this;
    }

    public LoginPhoneActivityCreator offlineType(Integer offlineType) {
        this.offlineType = offlineType;
        return this;
    }

    /**
     * Example: create().offlineType(2).start(activity) puts "offlineType" = 2, skips "justFinish"
     * because it is null, and launches without an extra flag because the context is an Activity.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        if (this.offlineType != null) {
            intent.putExtra("offlineType", this.offlineType);
        }
        if (this.justFinish != null) {
            intent.putExtra("justFinish", this.justFinish);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The host decides both the Context for the Intent and who receives the result. The Activity
     * check comes first, and a host that is neither type throws IllegalStateException.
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
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        if (this.offlineType != null) {
            intent.putExtra("offlineType", this.offlineType);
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
