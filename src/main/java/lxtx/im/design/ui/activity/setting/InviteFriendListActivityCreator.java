/*
 * Starts InviteFriendListActivity through an Intent that carries no extras. The same
 * create-then-get and static newIntent entry points as the other creators are kept. The get
 * methods either start the activity plainly or for a result from an Activity or support Fragment
 * host. inject has nothing to copy, so it does no work whether or not the Intent has extras.
 */
package lxtx.im.design.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class InviteFriendListActivityCreator {

    private InviteFriendListActivityCreator() {

    }

    /**
     * No arguments are stored; each instance behaves the same.
     */
    public static InviteFriendListActivityCreator create() {
        InviteFriendListActivityCreator creator = new InviteFriendListActivityCreator();
        return creator;
    }

    public static Intent newIntent(@NonNull Context target) {
        Intent intent = new Intent(target, InviteFriendListActivity.class);
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, InviteFriendListActivity.class);
        // The new-task flag is needed only when the caller is not an Activity, such as a service
        // or application context.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {
        Context target = null;
        boolean isActivity = false;
        if (objectHost instanceof Activity) {
            target = (Context)objectHost;
            isActivity = true;
        }
        else if (objectHost instanceof Fragment){
            target = ((Fragment)objectHost).getContext();
        }
        else {
            // Rejects hosts that cannot receive an activity result, before an Intent is created.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(target, InviteFriendListActivity.class);
        if (isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }
        else{
            if (objectHost instanceof Fragment) {
                ((Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void inject(InviteFriendListActivity target, Intent src) {
        Bundle extras = src.getExtras();
        // There are no keys to read, so both branches end with the activity unchanged.
        if (extras == null) {
            return;
        }

    }

}
