/*
 * Opens FindPayPwdActivity with a bare intent that carries no extras, either plainly from any
 * Context or for a result from an Activity or support Fragment. create returns an instance with no
 * state, newIntent supplies the intent unstarted, and inject has nothing to copy onto the
 * activity.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class FindPayPwdActivityCreator {


  /**
   * Private so that instances come only from create.
   */
  private FindPayPwdActivityCreator() {
  }

  public static FindPayPwdActivityCreator create() {
    FindPayPwdActivityCreator creator = new FindPayPwdActivityCreator();
    return creator;
  }


  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, FindPayPwdActivity.class);

    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, FindPayPwdActivity.class);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on Android,
    // so the flag is added only in that case.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * Delivers the result to the host's onActivityResult with requestCode. Hosts other than an
   * Activity or support Fragment throw IllegalStateException.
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

    Intent intent = new Intent(context, FindPayPwdActivity.class);


    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * With no keys to read, the method performs only the extras null check and then returns.
   */
  public static void inject(FindPayPwdActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

  }
}
