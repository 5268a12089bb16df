/*
 * Passes a nickname to NicknameActivity as the "nickName" extra and reads it back. newIntent
 * returns the Intent for the caller to start. create stores the nickname for one of the get
 * methods, which start the activity directly or for a result from an Activity or support Fragment.
 * inject pulls the value out on the receiving side and calls setNickName. For example,
 * create("Tom").get(context) leads to setNickName("Tom").
 */
package lxtx.im.design.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class NicknameActivityCreator {
    private String nickName;

    private NicknameActivityCreator() {

    }

    public static NicknameActivityCreator create(@NonNull String nickName) {
        NicknameActivityCreator creator = new NicknameActivityCreator();
        creator.nickName = nickName;
        return creator;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull String nickName) {
        Intent intent = new Intent(target, NicknameActivity.class);
        // The extra is written only when non-null, so a null nickname reaches the activity as an
        // absent key rather than a null value.
        if (nickName != null) {
            intent.putExtra("nickName", nickName);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, NicknameActivity.class);
        if (nickName != null){
            intent.putExtra("nickName", nickName);
        }
        // Without FLAG_ACTIVITY_NEW_TASK, starting from a non-Activity Context is refused by the
        // platform.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    /**
     * Chooses the host's own startActivityForResult so the result returns to that Activity or
     * Fragment. Other host types throw IllegalStateException.
     */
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
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(target, NicknameActivity.class);
        if (nickName != null){
            intent.putExtra("nickName", nickName);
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
     * Does nothing if the Intent has no extras or lacks the "nickName" key.
     */
    public static void inject(NicknameActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("nickName")) {
            target.setNickName((String)extras.get("nickName"));
        }

    }

}
