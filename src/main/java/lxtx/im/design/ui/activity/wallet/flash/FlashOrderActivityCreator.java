/*
 * Builds the Intent that opens FlashOrderActivity and starts it, without any extras. Callers get
 * an instance from create() and then call one of the two start methods. The Context variant only
 * launches the activity. The host variant launches through an Activity or support Fragment, so the
 * result goes back to that host. newIntent returns the same bare Intent for callers that launch it
 * themselves.
 */
package lxtx.im.design.ui.activity.wallet.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class FlashOrderActivityCreator {


    /**
     * Private, so instances come only from create().
     */
    private FlashOrderActivityCreator() {
    }

    public static FlashOrderActivityCreator create(){return new FlashOrderActivityCreator();}

    public static void inject(FlashOrderActivity activity , Intent intent){
        // This activity takes no extras
        Bundle extras = intent.getExtras();
        // With no extras defined, there is nothing to copy into the activity whether or not the
        // bundle exists.
        if (extras == null)
            return;
    }

    public static Intent newIntent(@NonNull Context context){
        return new Intent(context, FlashOrderActivity.class);
    }

    public void start(@Nullable Context context){
        // A null context makes the call a no-op instead of a crash.
        if (context == null)
            return;
        Intent intent = new Intent(context, FlashOrderActivity.class);
        // Android rejects startActivity from a non-Activity context, such as the application
        // context, unless FLAG_ACTIVITY_NEW_TASK is set.
        boolean isAct = context instanceof Activity;
        if (!isAct)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only an Activity or an support Fragment is accepted, so the result comes back to that
     * host's onActivityResult. Any other object throws IllegalStateException.
     */
    public void start(Object objectHost, int requestCode) {
        boolean isAct;
        Context ctx;
        if(objectHost instanceof Activity){
            isAct = true;
            ctx = (Context) objectHost;
        }else if(objectHost instanceof Fragment){
            isAct = false;
            ctx = ((Fragment) objectHost).getContext();
        }else{
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(ctx, FlashOrderActivity.class);

        // The fragment branch calls the fragment's own startActivityForResult, so the result
        // reaches the fragment's onActivityResult.
        if(isAct){
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }else if(objectHost instanceof Fragment){
            Fragment frag = (Fragment) objectHost;
            frag.startActivityForResult(intent, requestCode);
        }
    }


}
