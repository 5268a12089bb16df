/*
 * Passes an optional url to PayrollWebActivity under the extra key "url". It can launch directly,
 * launch for a result, or hand back a prepared Intent. inject must be called with the received
 * intent to copy the url into the activity.
 */
package lxtx.im.design.ui.activity.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class PayrollWebActivityCreator {
    private String url;
    
    private PayrollWebActivityCreator() {
    }
    
    public static PayrollWebActivityCreator create(@Nullable String url) {
        PayrollWebActivityCreator creator = new PayrollWebActivityCreator();
        creator.url = url;
        return creator;
    }
    
    public static void inject(PayrollWebActivity $instance, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey("url")) {
            $instance.setUrl((String)bundle.get("url"));
        }
    }
    
    /**
     * Returns the intent unlaunched and without FLAG_ACTIVITY_NEW_TASK, so the caller decides how
     * to start it and whether that flag is needed.
     */
    public static Intent newIntent(@NonNull Context context,@Nullable String url) {
        Intent intent = new Intent(context,PayrollWebActivity.class);
        if(url != null) {
            intent.putExtra("url",url);
        }
        return intent;
    }
    
    public void start(@Nullable Context context) {
        // A null context makes start a silent no-op: no intent is built and nothing is launched.
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context,PayrollWebActivity.class);
        if(url != null) {
            intent.putExtra("url",url);
        }
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * The host must be an Activity or support Fragment; otherwise IllegalStateException is
     * thrown. The result arrives at that host's onActivityResult.
     */
    public void start(Object objectHost,int requestCode) {
        Context context = null;
        boolean isActivity = objectHost instanceof Activity;
        if(isActivity) {
            context = (Context) objectHost;
        }else if(objectHost instanceof Fragment) {
            // A Fragment host supplies only the context used to build the intent. The request
            // itself is still sent through the fragment below.
            context = ((Fragment)objectHost).getContext();
        }else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context,PayrollWebActivity.class);
        if(url != null) {
            intent.putExtra("url",url);
        }
        if(isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }else if(objectHost instanceof Fragment) {
            ((Fragment)objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
