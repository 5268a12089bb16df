/*
 * Launches ConfirmPinActivity with a "lastPwd" string and an optional "nextType" string, and
 * restores both into the activity through inject. create takes lastPwd, nextType is chained on,
 * and a get overload starts the activity either plainly or for a result. newIntent builds the same
 * Intent statically. Keys written in get and newIntent must match those read in inject.
 */
package bankcard.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ConfirmPinActivityCreator {

    /**
     * Carried to the next screen as the "lastPwd" extra and set only through create.
     */
    private String lastPwd;

    /**
     * Optional; when it is left null, no "nextType" extra is written.
     */
    private String nextType;

    private ConfirmPinActivityCreator() {
    }



    public static ConfirmPinActivityCreator create(@NonNull String lastPwd) {
        ConfirmPinActivityCreator creator = new ConfirmPinActivityCreator();
        creator.lastPwd = lastPwd;
        return creator;
    }

    public ConfirmPinActivityCreator nextType(String nextType) {
        this.nextType = nextType;
        return this;
    }

    /**
     * Fills both extras from its arguments in one call and starts nothing, which leaves flags and
     * the start mode to the caller.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull  String lastPwd, @NonNull  String nextType){
        Intent intent = new Intent(context, ConfirmPinActivity.class);
        if(lastPwd!=null)intent.putExtra("lastPwd",lastPwd);
        if(nextType!=null)intent.putExtra("nextType",nextType);
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ConfirmPinActivity.class);
        if(lastPwd!=null)intent.putExtra("lastPwd",lastPwd);
        if(nextType!=null)intent.putExtra("nextType",nextType);
        // Needed when the caller is, for example, an Application or Service context, which cannot
        // start an activity without a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Accepts an Activity or a support Fragment as host. A Fragment is resolved to its Context
     * only to build the Intent; the Fragment itself starts the activity, so the result returns to
     * the Fragment.
     */
    public void get(Object host, int requestCode) {
        final boolean isActivity = host instanceof Activity;
        final Context context;
        if (isActivity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, ConfirmPinActivity.class);
        if(lastPwd!=null)intent.putExtra("lastPwd",lastPwd);
        if(nextType!=null)intent.putExtra("nextType",nextType);
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(ConfirmPinActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Each setter runs only when its key is present, so an absent key keeps whatever value the
        // activity already holds.
        if (extras.containsKey("lastPwd")) {
            object.setLastPwd((String) extras.get("lastPwd"));
        }
        if (extras.containsKey("nextType")) {
            object.setNextType((String) extras.get("nextType"));
        }
    }
}
