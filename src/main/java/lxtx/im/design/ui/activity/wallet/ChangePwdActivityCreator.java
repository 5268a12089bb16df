/*
 * Builds and launches the intent that opens ChangePwdActivity with a required Integer step number
 * and an optional Boolean telling whether a pay password exists. create(currentStep) sets the
 * step, existPayPwd(...) may be chained, and get or newIntent then writes both values as extras
 * under "currentStep" and "existPayPwd". inject restores them onto the activity, passing the boxed
 * values to its setters as they are.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ChangePwdActivityCreator {

  private Integer currentStep;
  /**
   * Left null unless existPayPwd(...) is called; a null value keeps the extra out of the intent.
   */
  private Boolean existPayPwd;

  private ChangePwdActivityCreator() {
  }

  public static ChangePwdActivityCreator create(@NonNull Integer currentStep) {
    ChangePwdActivityCreator creator = new ChangePwdActivityCreator();
    creator.currentStep = currentStep;
    return creator;
  }

  /**
   * Returns this so it can be chained after create; it has to be called before get, because get
   * reads the field at launch time.
   */
  public ChangePwdActivityCreator existPayPwd(Boolean existPayPwd) {
    this.existPayPwd = existPayPwd;
    return this;
  }

  /**
   * Static form for callers that want the Intent object. Any argument passed as null is skipped,
   * so the resulting intent simply lacks that extra.
   */
  public static Intent newIntent(@NonNull Context context, @NonNull Integer currentStep, @NonNull Boolean existPayPwd) {
    Intent intent = new Intent(context, ChangePwdActivity.class);
    if (currentStep != null) {
      intent.putExtra("currentStep", currentStep);
    }
    if (existPayPwd != null) {
      intent.putExtra("existPayPwd", existPayPwd);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, ChangePwdActivity.class);
    if (currentStep != null) {
      intent.putExtra("currentStep", currentStep);
    }
    if (existPayPwd != null) {
      intent.putExtra("existPayPwd", existPayPwd);
    }
    // Android refuses to start an activity from a non-Activity context unless
    // FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only there.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * The host must be an Activity or a support Fragment; its onActivityResult then receives
   * requestCode. Anything else throws IllegalStateException before the intent is made.
   */
  public void get(Object objectHost, int requestCode) {
    Context context;
    boolean isActivity = objectHost instanceof Activity;
    if (isActivity){
        context = (Context) objectHost;
    } else {
        if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        }else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
    }

    Intent intent = new Intent(context, ChangePwdActivity.class);
    if (currentStep != null) {
      intent.putExtra("currentStep", currentStep);
    }
    if (existPayPwd != null) {
      intent.putExtra("existPayPwd", existPayPwd);
    }

    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * Unlike an unboxing cast, the values are passed on as Integer and Boolean objects, so the
   * setters receive boxed values. A key that is absent leaves its setter uncalled.
   */
  public static void inject(ChangePwdActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

    if (extras.containsKey("currentStep")) {
      target.setCurrentStep(
        (Integer) extras.get("currentStep")
      );
    }
    if (extras.containsKey("existPayPwd")) {
      target.setExistPayPwd(
        (Boolean) extras.get("existPayPwd")
      );
    }

  }
}
