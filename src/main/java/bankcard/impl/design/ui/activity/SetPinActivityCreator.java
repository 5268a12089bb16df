/*
 * Starts SetPinActivity with an optional "nextType" string and restores that value through inject.
 * create takes nothing; nextType is chained on before one of the get overloads, or newIntent
 * builds the Intent without starting it. The "nextType" key must stay identical in the methods
 * that write it and in inject.
 */
package bankcard.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class SetPinActivityCreator {

    /**
     * Stays null unless nextType is called, and a null value means no extra is put.
     */
    private String nextType;

    private SetPinActivityCreator() {
    }



    public static SetPinActivityCreator create() {
        SetPinActivityCreator creator = new SetPinActivityCreator();
        return creator;
    }

    public SetPinActivityCreator nextType(String nextType) {
        this.nextType = nextType;
        return this;
    }

    /**
     * Static path for callers that need the Intent itself, for example to add flags or to start it
     * elsewhere.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull  String nextType){
        Intent intent = new Intent(context, SetPinActivity.class);
        if(nextType!=null)intent.putExtra("nextType",nextType);
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SetPinActivity.class);
        if(nextType!=null)intent.putExtra("nextType",nextType);
        // Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, which cannot otherwise start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The host decides where the result lands: an Activity or support Fragment receives
     * onActivityResult with requestCode, and any other object throws.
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
        Intent intent = new Intent(context, SetPinActivity.class);
        if(nextType!=null)intent.putExtra("nextType",nextType);
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns early when the Intent has no extras.
     */
    public static void inject(SetPinActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("nextType")) {
            object.setNextType((String) extras.get("nextType"));
        }
    }
}
