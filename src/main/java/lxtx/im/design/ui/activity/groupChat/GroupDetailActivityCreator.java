/*
 * Opens GroupDetailActivity with no extras. create returns an empty creator, get starts the
 * activity either plainly or for a result, and newIntent returns the bare Intent. inject only
 * checks for an extras Bundle and sets nothing on the activity.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupDetailActivityCreator {
  private GroupDetailActivityCreator() {
  }

  public static GroupDetailActivityCreator create() {
    GroupDetailActivityCreator creator = new GroupDetailActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context){
    Intent intent = new Intent(context, GroupDetailActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GroupDetailActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host must be an Activity or a support Fragment. The result for requestCode returns to
   * whichever of the two started the activity.
   */
  public void get(Object objectHost,int requestCode) {
    Context context;
    boolean isActivityHost = objectHost instanceof Activity;
    if (isActivityHost) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, GroupDetailActivity.class);
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Returns early when the Intent has no extras; otherwise it also ends without reading anything.
   */
  public static void inject(GroupDetailActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
  }
}
