/*
 * Starts GatheringRecordListActivity with an intent that has no extras. The activity can be
 * launched directly from any Context or for a result from an Activity or support Fragment. create
 * returns an instance with no fields, newIntent gives the unstarted intent, and inject has nothing
 * to read back.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GatheringRecordListActivityCreator {


  /**
   * Private, leaving create as the entry point.
   */
  private GatheringRecordListActivityCreator() {
  }

  public static GatheringRecordListActivityCreator create() {
    GatheringRecordListActivityCreator creator = new GatheringRecordListActivityCreator();
    return creator;
  }


  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, GatheringRecordListActivity.class);

    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GatheringRecordListActivity.class);
    // A context that is not an Activity can start an activity only with FLAG_ACTIVITY_NEW_TASK, so
    // the flag is added for exactly that case.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * Launches for a result so the host's onActivityResult receives requestCode. Only an Activity or
   * a support Fragment is accepted; anything else throws IllegalStateException.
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

    Intent intent = new Intent(context, GatheringRecordListActivity.class);


    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * No keys exist for this activity; the method returns without touching the target whether or not
   * the intent has extras.
   */
  public static void inject(GatheringRecordListActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

  }
}
