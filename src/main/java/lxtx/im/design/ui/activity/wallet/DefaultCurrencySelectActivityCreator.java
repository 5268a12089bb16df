/*
 * Launches DefaultCurrencySelectActivity, which takes no extras, either plainly from any Context
 * or for a result from an Activity or support Fragment. create returns an empty instance whose get
 * methods build a bare intent, and newIntent returns that intent unstarted. inject exists for the
 * same calling pattern as the other creators but has no values to copy.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Has no fields; the private constructor leaves create as the only way to get an instance.
 */
public final class DefaultCurrencySelectActivityCreator {


  private DefaultCurrencySelectActivityCreator() {
  }

  public static DefaultCurrencySelectActivityCreator create() {
    DefaultCurrencySelectActivityCreator creator = new DefaultCurrencySelectActivityCreator();
    return creator;
  }


  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, DefaultCurrencySelectActivity.class);

    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, DefaultCurrencySelectActivity.class);
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context, so
    // the flag is set only for those contexts.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * The Activity or support Fragment host receives the result under requestCode; any other host
   * throws IllegalStateException.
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

    Intent intent = new Intent(context, DefaultCurrencySelectActivity.class);


    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * No keys are defined for this activity, so after the null check the method leaves the target
   * untouched.
   */
  public static void inject(DefaultCurrencySelectActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

  }
}
