/*
 * Launches LogActivity, carrying no extras. Use the static newIntent to get an Intent that the
 * caller starts itself. Alternatively, take an instance from create and call get with a Context
 * for a plain launch, or with an Activity or Fragment plus a request code to get a result back.
 * The class holds no fields, and inject has no keys to copy.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LogActivityCreator{
  private LogActivityCreator() {
  }

  public static LogActivityCreator create() {
    LogActivityCreator creator = new LogActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, LogActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, LogActivity.class);
    // The flag applies only to non-Activity contexts, which cannot start an activity without a new
    // task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host must be an Activity or a support Fragment; anything else, null included, throws
   * IllegalStateException.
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
    Intent intent = new Intent(context, LogActivity.class);
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(LogActivity host, Intent source) {
    Bundle extras = source.getExtras();
    // No arguments are defined for this screen, so a null Bundle and a present one end the same
    // way.
    if (null == extras) {
      return;
    }
  }
}
