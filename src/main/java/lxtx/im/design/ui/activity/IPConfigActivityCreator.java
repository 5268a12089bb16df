/*
 * Launches IPConfigActivity without passing any data. newIntent hands back the bare Intent for the
 * caller to start. Otherwise create supplies a stateless instance whose get overloads start the
 * screen, either plainly from any Context or for a result from an Activity or Fragment. inject
 * reads nothing, because no extras are ever written.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class IPConfigActivityCreator{
  private IPConfigActivityCreator() {
  }

  public static IPConfigActivityCreator create() {
    IPConfigActivityCreator creator = new IPConfigActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, IPConfigActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, IPConfigActivity.class);
    // Starting from a non-Activity Context without FLAG_ACTIVITY_NEW_TASK fails at runtime, so the
    // flag is added only in that case.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host's type decides both where the Context comes from and which startActivityForResult is
   * called. A Fragment host receives the result in its own onActivityResult.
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
    Intent intent = new Intent(context, IPConfigActivity.class);
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(IPConfigActivity host, Intent source) {
    Bundle extras = source.getExtras();
    // Returning early on a missing Bundle is the only work done here, because this activity reads
    // no keys.
    if (null == extras) {
      return;
    }
  }
}
