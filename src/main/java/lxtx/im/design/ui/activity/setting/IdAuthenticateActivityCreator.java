/*
 * Wraps the launch of IdAuthenticateActivity with one String extra, "type", and the reverse step
 * of reading it back. newIntent only builds the Intent. create stores the value and a later get
 * call starts the activity, with or without a request code. inject copies "type" from an incoming
 * Intent onto the activity through setType. For example, create("x") followed by get(fragment, 7)
 * starts the activity for result code 7 with type="x".
 */
package lxtx.im.design.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class IdAuthenticateActivityCreator {
    private String type;

    private IdAuthenticateActivityCreator() {

    }

    public static IdAuthenticateActivityCreator create(@NonNull String type) {
        IdAuthenticateActivityCreator creator = new IdAuthenticateActivityCreator();
        creator.type = type;
        return creator;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull String type) {
        Intent intent = new Intent(target, IdAuthenticateActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, IdAuthenticateActivity.class);
        // A null type, possible despite the @NonNull hint on create, just omits the extra.
        if (type != null){
            intent.putExtra("type", type);
        }
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {
        Context target = null;
        boolean isActivity = false;
        // The host decides both the Context used to build the Intent and which
        // startActivityForResult is called. The Fragment path takes its Context from getContext().
        if (objectHost instanceof Activity) {
            target = (Context)objectHost;
            isActivity = true;
        }
        else if (objectHost instanceof Fragment){
            target = ((Fragment)objectHost).getContext();
        }
        else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(target, IdAuthenticateActivity.class);
        if (type != null){
            intent.putExtra("type", type);
        }
        if (isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }
        else{
            if (objectHost instanceof Fragment) {
                ((Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Returns early when the Intent has no extras at all. Otherwise it sets the type only if the
     * key exists.
     */
    public static void inject(IdAuthenticateActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("type")) {
            target.setType((String)extras.get("type"));
        }

    }

}
