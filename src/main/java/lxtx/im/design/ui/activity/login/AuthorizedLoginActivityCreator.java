/*
 * Builds and reads the Intent that opens AuthorizedLoginActivity, carrying one optional scan
 * result under the key "scanResultV2". Callers either take a creator from create and call a start
 * method, or take a bare Intent from newIntent. The opened activity hands its Intent to inject,
 * which copies the extra back through setScanResultV2. The key string must match across all these
 * methods.
 */
package lxtx.im.design.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import lxtx.im.model.ScanResultV2;

@SuppressWarnings("unused")
public final class AuthorizedLoginActivityCreator {
    private ScanResultV2 scanResultV2;

    private AuthorizedLoginActivityCreator() {
    }

    public static AuthorizedLoginActivityCreator create(@Nullable ScanResultV2 scanResultV2) {
        AuthorizedLoginActivityCreator creator = new AuthorizedLoginActivityCreator();
        creator.scanResultV2 = scanResultV2;
        return creator;
    }

    public static void inject(AuthorizedLoginActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Testing for the key rather than for a non-null value means a missing extra leaves the
        // target's field untouched.
        if (bundle.containsKey("scanResultV2")) {
            // The cast throws ClassCastException if a sender stored a different type under this
            // key.
            ScanResultV2 origin = (ScanResultV2) bundle.get("scanResultV2");
            target.setScanResultV2(origin);
        }
    }

    public static Intent newIntent(@NonNull Context context, @Nullable ScanResultV2 scanResultV2) {
        Intent intent = new Intent(context, AuthorizedLoginActivity.class);
        if (scanResultV2 != null) {
            intent.putExtra("scanResultV2", scanResultV2);
        }
        return intent;
    }

    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AuthorizedLoginActivity.class);
        if (this.scanResultV2 != null) {
            intent.putExtra("scanResultV2", this.scanResultV2);
        }
        // A non-Activity context such as the application context cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, while an Activity context opens it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the activity for a result, which is delivered to the host's onActivityResult with
     * requestCode. Any host other than an Activity or a support Fragment throws
     * IllegalStateException before an Intent is built.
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
        Intent intent = new Intent(context, AuthorizedLoginActivity.class);
        if (this.scanResultV2 != null) {
            intent.putExtra("scanResultV2", this.scanResultV2);
        }
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
