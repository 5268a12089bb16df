/*
 * Carries three optional string arguments to SalaryBindingActivity. type is fixed by create, while
 * companyId and codeId come from chained setters. Every writing path puts each non-null value
 * under a fixed key, and inject copies whichever keys are present into the activity's setters. The
 * key strings must stay identical across newIntent, both start methods and inject.
 */
package lxtx.im.design.ui.activity.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class SalaryBindingActivityCreator {
    private String type;
    private String companyId;
    private String codeId;
    
    private SalaryBindingActivityCreator() {
    }
    
    /**
     * type has no chained setter, so this is the only way to set it on the builder. Passing null
     * omits the "type" extra.
     */
    public static SalaryBindingActivityCreator create(@Nullable String type) {
        SalaryBindingActivityCreator creator = new SalaryBindingActivityCreator();
        creator.type = type;
        return creator;
    }
    
    /**
     * Each key is checked on its own, so any subset may arrive. For example,
     * create("a").codeId("b").start(ctx) leads to setType("a") and setCodeId("b"), while
     * setCompanyId is never called.
     */
    public static void inject(SalaryBindingActivity $instance, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey("type")) {
            $instance.setType((String)bundle.get("type"));
        }
        if(bundle.containsKey("companyId")) {
            $instance.setCompanyId((String)bundle.get("companyId"));
        }
        if(bundle.containsKey("codeId")) {
            $instance.setCodeId((String)bundle.get("codeId"));
        }
    }
    
    public static Intent newIntent(@NonNull Context context,@Nullable String type,@Nullable String companyId,@Nullable String codeId) {
        Intent intent = new Intent(context,SalaryBindingActivity.class);
        if(type != null) {
            intent.putExtra("type",type);
        }
        if(companyId != null) {
            intent.putExtra("companyId",companyId);
        }
        if(codeId != null) {
            intent.putExtra("codeId",codeId);
        }
        return intent;
    }
    
    /**
     * Overwrites any earlier value and returns the same builder. Passing null removes the extra
     * from the next intent built.
     */
    public SalaryBindingActivityCreator codeId(String codeId) {
        this.codeId = codeId;
        return this;        
    }
    
    public SalaryBindingActivityCreator companyId(String companyId) {
        this.companyId = companyId;
        return this;        
    }
    
    public void start(@Nullable Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context,SalaryBindingActivity.class);
        if(type != null) {
            intent.putExtra("type",type);
        }
        if(companyId != null) {
            intent.putExtra("companyId",companyId);
        }
        if(codeId != null) {
            intent.putExtra("codeId",codeId);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Omitting it
        // would make the launch fail from, say, an application context.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Accepts only an Activity or support Fragment. Any other host, null included, throws
     * IllegalStateException.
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
        Intent intent = new Intent(context,SalaryBindingActivity.class);
        if(type != null) {
            intent.putExtra("type",type);
        }
        if(companyId != null) {
            intent.putExtra("companyId",companyId);
        }
        if(codeId != null) {
            intent.putExtra("codeId",codeId);
        }
        // isActivity is reused rather than re-tested. The Fragment branch is the only other host
        // left, since anything else threw above.
        if(isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }else if(objectHost instanceof Fragment) {
            ((Fragment)objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
