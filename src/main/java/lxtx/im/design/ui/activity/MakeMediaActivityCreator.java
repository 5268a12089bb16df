/*
 * Carries launch arguments for MakeMediaActivity inside an Intent. A fluent builder collects three
 * optional values, and start or newIntent writes each non-null one as an extra. Inside the
 * launched activity, inject reads the extras back through its setters. The string keys are shared
 * between the writing paths and inject, so a key renamed in only one place silently stops that
 * value arriving. A value that was never set never reaches its setter, so the activity keeps its
 * own default.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.im.camera.mode.CameraMode;

public final class MakeMediaActivityCreator {
    private Integer enterFrom;
    private CameraMode cameraMode;
    private Boolean singleMode;
    
    private MakeMediaActivityCreator() {
    }
    
    public static MakeMediaActivityCreator create() {
        return new MakeMediaActivityCreator();
    }
    
    /**
     * Must be given the intent the activity was started with. A null bundle means no extras at
     * all, and the method returns without touching the activity.
     */
    public static void inject(MakeMediaActivity $instance, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey("enterFrom")) {
            // The cast unboxes, so the stored value must be an Integer, and any other stored type
            // throws ClassCastException. For example, enterFrom(2) before start arrives here as
            // setEnterFrom(2), while an absent key skips the setter.
            $instance.setEnterFrom((int)bundle.get("enterFrom"));
        }
        if(bundle.containsKey("cameraMode")) {
            $instance.setCameraMode((CameraMode)bundle.get("cameraMode"));
        }
        if(bundle.containsKey("singleMode")) {
            $instance.setSingleMode((boolean)bundle.get("singleMode"));
        }
    }
    
    /**
     * Builds the same intent as start but neither launches it nor adds FLAG_ACTIVITY_NEW_TASK. A
     * caller holding a non-Activity context must add that flag itself.
     */
    public static Intent newIntent(@NonNull Context context,@Nullable Integer enterFrom,@Nullable CameraMode cameraMode,@Nullable Boolean singleMode) {
        Intent intent = new Intent(context,MakeMediaActivity.class);
        if(enterFrom != null) {
            intent.putExtra("enterFrom",enterFrom);
        }
        if(cameraMode != null) {
            intent.putExtra("cameraMode",cameraMode);
        }
        if(singleMode != null) {
            intent.putExtra("singleMode",singleMode);
        }
        return intent;
    }
    
    public MakeMediaActivityCreator cameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
        return this;        
    }
    
    public MakeMediaActivityCreator enterFrom(Integer enterFrom) {
        this.enterFrom = enterFrom;
        return this;        
    }
    
    public MakeMediaActivityCreator singleMode(Boolean singleMode) {
        this.singleMode = singleMode;
        return this;        
    }
    
    /**
     * Reads the fields at call time, so chained setters must come first. Each call builds a fresh
     * Intent, so one builder can launch more than once.
     */
    public void start(@Nullable Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context,MakeMediaActivity.class);
        if(enterFrom != null) {
            intent.putExtra("enterFrom",enterFrom);
        }
        if(cameraMode != null) {
            intent.putExtra("cameraMode",cameraMode);
        }
        if(singleMode != null) {
            intent.putExtra("singleMode",singleMode);
        }
        // Android requires this flag when starting an activity from a non-Activity context. For
        // example, create().singleMode(true).start(applicationContext) gets the flag, while the
        // same call made with an Activity does not.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * objectHost must be an Activity or an support Fragment. Anything else, including null,
     * throws IllegalStateException. The result returns to that host's onActivityResult with
     * requestCode.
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
        Intent intent = new Intent(context,MakeMediaActivity.class);
        if(enterFrom != null) {
            intent.putExtra("enterFrom",enterFrom);
        }
        if(cameraMode != null) {
            intent.putExtra("cameraMode",cameraMode);
        }
        if(singleMode != null) {
            intent.putExtra("singleMode",singleMode);
        }
        // Exactly one branch runs, because any host other than an Activity or Fragment has already
        // thrown above.
        if(isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }else if(objectHost instanceof Fragment) {
            ((Fragment)objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
