/*
 * Builds and launches Intents for ScanActivity that carry one "formType" extra, and reads that
 * extra back. A caller either takes a ready Intent from newIntent, or calls create and then a get
 * method to start the screen directly or for a result. inject is the receiving half: it copies the
 * extra from an Intent onto a ScanActivity. For example, create(2).get(context) stores formType=2,
 * and inject then calls setFormType(2).
 */
package lxtx.im.design.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ScanActivityCreator {
    /**
     * Set only through create. When null, no "formType" extra is written, so inject leaves the
     * activity's value untouched.
     */
    private Integer formType;

    private ScanActivityCreator() {

    }

    public static ScanActivityCreator create(@NonNull Integer formType) {
        ScanActivityCreator creator = new ScanActivityCreator();
        creator.formType = formType;
        return creator;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull Integer formType) {
        Intent intent = new Intent(target, ScanActivity.class);
        if (formType != null) {
            intent.putExtra("formType", formType);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, ScanActivity.class);
        if (formType != null){
            intent.putExtra("formType", formType);
        }
        // Starting an activity from a Context that is not an Activity, such as an application
        // context, requires FLAG_ACTIVITY_NEW_TASK. The flag is therefore added only in that case.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    /**
     * Only an Activity or a support-library Fragment is accepted as host. Anything else, including
     * a framework Fragment, throws IllegalStateException before any Intent is built.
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
        Intent intent = new Intent(target, ScanActivity.class);
        if (formType != null){
            intent.putExtra("formType", formType);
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

    public static void inject(ScanActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("formType")) {
            // The unboxing cast throws if the stored value is null or not an Integer.
            target.setFormType((int)extras.get("formType"));
        }

    }

}
