/*
 * Opens GatheringActivity with an intent that carries no extras. The activity can be started
 * plainly from any Context or for a result from an Activity or support Fragment. create hands out
 * a stateless instance, newIntent returns the intent unstarted, and inject has no values to
 * restore.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GatheringActivityCreator {


  /**
   * Private so that create is the only way to get an instance.
   */
  private GatheringActivityCreator() {
  }

  public static GatheringActivityCreator create() {
    GatheringActivityCreator creator = new GatheringActivityCreator();
    return creator;
  }


  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, GatheringActivity.class);

    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GatheringActivity.class);
    // Android requires FLAG_ACTIVITY_NEW_TASK when the caller's context is not an Activity, so it
    // is added only for such contexts.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * The result comes back to the Activity or support Fragment host under requestCode. Any other
   * object throws IllegalStateException.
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

    Intent intent = new Intent(context, GatheringActivity.class);


    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * No extras are defined for this activity, so after the null check nothing is applied to the
   * target.
   */
  public static void inject(GatheringActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

  }
}
