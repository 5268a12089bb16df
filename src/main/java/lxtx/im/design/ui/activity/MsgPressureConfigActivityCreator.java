/*
 * Opens MsgPressureConfigActivity without extras. The static newIntent returns the Intent so the
 * caller can start it. Otherwise an instance from create starts the screen through get: the
 * Context overload is a plain launch, and the Object-and-request-code overload is a launch for a
 * result from an Activity or Fragment. The builder keeps no state, and inject only guards against
 * a missing Bundle.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class MsgPressureConfigActivityCreator{
  private MsgPressureConfigActivityCreator() {
  }

  public static MsgPressureConfigActivityCreator create() {
    MsgPressureConfigActivityCreator creator = new MsgPressureConfigActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, MsgPressureConfigActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, MsgPressureConfigActivity.class);
    // FLAG_ACTIVITY_NEW_TASK is needed only when the Context is not an Activity; otherwise the
    // launch joins the caller's task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The request code is passed through unchanged. The host's type, Activity or support Fragment,
   * picks the matching startActivityForResult, and any other host throws IllegalStateException.
   */
  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, MsgPressureConfigActivity.class);
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(MsgPressureConfigActivity host, Intent source) {
    Bundle extras = source.getExtras();
    // The screen reads no keys, so there is nothing past this guard.
    if (null == extras) {
      return;
    }
  }
}
