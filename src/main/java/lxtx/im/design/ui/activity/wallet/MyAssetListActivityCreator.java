/*
 * Launches MyAssetListActivity with an intent that carries no extras, either plainly from any
 * Context or for a result from an Activity or support Fragment. create returns a stateless
 * instance, newIntent builds the intent without starting it, and inject has no values to copy onto
 * the activity.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class MyAssetListActivityCreator {


  /**
   * Private, so instances come only from create.
   */
  private MyAssetListActivityCreator() {
  }

  public static MyAssetListActivityCreator create() {
    MyAssetListActivityCreator creator = new MyAssetListActivityCreator();
    return creator;
  }


  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, MyAssetListActivity.class);

    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, MyAssetListActivity.class);
    // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity, so the
    // flag is added only for those contexts.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * Returns the result to the Activity or support Fragment host through requestCode; any other
   * host throws IllegalStateException.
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

    Intent intent = new Intent(context, MyAssetListActivity.class);


    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * No keys are defined for this activity, so the method ends after the extras null check without
   * changing the target.
   */
  public static void inject(MyAssetListActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

  }
}
