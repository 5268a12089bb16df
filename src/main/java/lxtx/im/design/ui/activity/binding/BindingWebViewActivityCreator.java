/*
 * Passes a single optional url to BindingWebViewActivity through an Intent extra keyed "url". The
 * builder, newIntent and both start methods write the same key, and inject reads it back into the
 * activity's setter.
 */
package lxtx.im.design.ui.activity.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class BindingWebViewActivityCreator {
    private String url;
    
    private BindingWebViewActivityCreator() {
    }
    
    /**
     * url can be supplied only here, since the builder has no setter for it. A null url means no
     * "url" extra is written at all.
     */
    public static BindingWebViewActivityCreator create(@Nullable String url) {
        BindingWebViewActivityCreator creator = new BindingWebViewActivityCreator();
        creator.url = url;
        return creator;
    }
    
    /**
     * A null bundle or a missing "url" key leaves the activity's url untouched. A stored value
     * that is not a String throws ClassCastException at the cast.
     */
    public static void inject(BindingWebViewActivity $instance, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey("url")) {
            $instance.setUrl((String)bundle.get("url"));
        }
    }
    
    public static Intent newIntent(@NonNull Context context,@Nullable String url) {
        Intent intent = new Intent(context,BindingWebViewActivity.class);
        if(url != null) {
            intent.putExtra("url",url);
        }
        return intent;
    }
    
    public void start(@Nullable Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context,BindingWebViewActivity.class);
        if(url != null) {
            intent.putExtra("url",url);
        }
        // Starting from a non-Activity context, such as a Service or the application, needs
        // FLAG_ACTIVITY_NEW_TASK on Android. An Activity context launches into its own task
        // without it.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Only an Activity or support Fragment host is accepted. Any other value, null included,
     * throws IllegalStateException before an intent is built.
     */
    public void start(Object objectHost,int requestCode) {
        Context context = null;
        boolean isActivity = objectHost instanceof Activity;
        if(isActivity) {
            context = (Context) objectHost;
        }else if(objectHost instanceof Fragment) {
            context = ((Fragment)objectHost).getContext();
        }else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context,BindingWebViewActivity.class);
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
