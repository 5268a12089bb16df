/*
 * Builds and reads the launch Intent for LotteryResultsActivity, which carries one string extra
 * under "redPacketId". Callers take a ready Intent from newIntent, or call create and then a get
 * overload to start the screen. The started activity hands its Intent to inject, which copies the
 * extra back through its setter.
 */
package lxtx.im.design.ui.activity.games.cow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LotteryResultsActivityCreator {
  /**
   * Set only through create, since the constructor is private.
   */
  private String redPacketId;

  private LotteryResultsActivityCreator() {
  
  }

  public static LotteryResultsActivityCreator create(@NonNull String redPacketId) {
    LotteryResultsActivityCreator creator = new LotteryResultsActivityCreator();
    creator.redPacketId = redPacketId;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String redPacketId) {
    Intent intent = new Intent(context, LotteryResultsActivity.class);
    if (redPacketId != null) {
      intent.putExtra("redPacketId", redPacketId);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, LotteryResultsActivity.class);
    if (redPacketId != null) {
      intent.putExtra("redPacketId", redPacketId);
    }
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
    // context such as an Application or Service.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, LotteryResultsActivity.class);
    if (redPacketId != null) {
      intent.putExtra("redPacketId", redPacketId);
    }
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Does nothing when the Intent has no extras. A present key is cast to String, so any other type
   * stored there throws ClassCastException.
   */
  public static void inject(LotteryResultsActivity object, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("redPacketId")) {
      object.setRedPacketId((String) extras.get("redPacketId"));
    }
  }
}
