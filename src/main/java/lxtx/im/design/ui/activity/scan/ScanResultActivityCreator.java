/*
 * Creates, starts and unpacks Intents for ScanResultActivity around a single String extra named
 * "content". The static newIntent returns an unstarted Intent. The create-then-get path starts the
 * activity itself, either plainly or for a result through an Activity or support Fragment host.
 * inject runs on the receiving side and hands the string to setContent. For example,
 * create("abc").get(activity) carries content="abc" through to setContent("abc").
 */
package lxtx.im.design.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ScanResultActivityCreator {
    private String content;

    private ScanResultActivityCreator() {

    }

    public static ScanResultActivityCreator create(@NonNull String content) {
        ScanResultActivityCreator creator = new ScanResultActivityCreator();
        creator.content = content;
        return creator;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull String content) {
        Intent intent = new Intent(target, ScanResultActivity.class);
        if (content != null) {
            intent.putExtra("content", content);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, ScanResultActivity.class);
        if (content != null){
            intent.putExtra("content", content);
        }
        // A non-Activity Context has no task of its own, so the Intent must ask for a new task or
        // the start fails.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    /**
     * The result is delivered to whichever host started the activity: the Activity itself or the
     * Fragment. Any other type throws IllegalStateException.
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
        Intent intent = new Intent(target, ScanResultActivity.class);
        if (content != null){
            intent.putExtra("content", content);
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

    public static void inject(ScanResultActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        // A key that is present but holds null still reaches setContent as null. An absent key
        // leaves the activity's current value unchanged.
        if (extras.containsKey("content")) {
            target.setContent((String)extras.get("content"));
        }

    }

}
