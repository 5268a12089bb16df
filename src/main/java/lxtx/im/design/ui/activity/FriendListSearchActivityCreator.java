/*
 * Opens FriendListSearchActivity with no extras. A caller either takes a ready Intent from the
 * static newIntent, or gets an instance from create and calls one of the get overloads, which
 * build the Intent and start the screen directly. inject is the receiving side's hook for reading
 * extras back; here it only checks that a Bundle exists. No state is kept, so one instance can be
 * reused for any number of launches.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class FriendListSearchActivityCreator{
  /**
   * Private, so instances come only through create.
   */
  private FriendListSearchActivityCreator() {
  }

  public static FriendListSearchActivityCreator create() {
    FriendListSearchActivityCreator creator = new FriendListSearchActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, FriendListSearchActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, FriendListSearchActivity.class);
    // A Context that is not an Activity (an application or service context) has no task of its own
    // to launch into, so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Only an Activity or a support Fragment is accepted. Any other object, including null, throws
   * IllegalStateException before an Intent is built.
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
    Intent intent = new Intent(context, FriendListSearchActivity.class);
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(FriendListSearchActivity host, Intent source) {
    Bundle extras = source.getExtras();
    // This screen takes no arguments, so the method ends at this point whether or not a Bundle is
    // present.
    if (null == extras) {
      return;
    }
  }
}
