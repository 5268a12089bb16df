/*
 * Opens MiningRecordActivity, which takes no extras. create returns an empty instance whose start
 * methods launch the activity, and newIntent returns a bare Intent for callers that launch it
 * themselves. inject reads nothing back and exists only to match the other creators' shape.
 */
package mining.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class MiningRecordActivityCreator {
  private MiningRecordActivityCreator() {
  }


  public static MiningRecordActivityCreator create() {
    MiningRecordActivityCreator creator = new MiningRecordActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, MiningRecordActivity.class);
    return intent;
  }

  /**
   * A null context makes this a no-op. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK so the
   * start is allowed outside an Activity.
   */
  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, MiningRecordActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Throws IllegalStateException unless the host is an Activity or support Fragment. The result
   * comes back to that host with requestCode.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context)objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, MiningRecordActivity.class);
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Has no fields to set, so it returns after the extras check without touching target.
   */
  public static void inject(MiningRecordActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if(extras == null) {
        return;
    }
  }
}
