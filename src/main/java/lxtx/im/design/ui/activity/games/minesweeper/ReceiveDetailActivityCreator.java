/*
 * Builds and reads the launch Intent for the minesweeper ReceiveDetailActivity, using the same two
 * extras, "redPacketId" and "imGroupId", as the cow package's creator of that name. newIntent
 * returns the Intent unstarted, and create keeps both values for a get overload to start the
 * screen, directly or for a result. Called with the received Intent, inject copies each present
 * extra back through the activity's setters.
 */
package lxtx.im.design.ui.activity.games.minesweeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ReceiveDetailActivityCreator {
  private String redPacketId;

  private String imGroupId;

  private ReceiveDetailActivityCreator() {
  
  }

  /**
   * Stores the values as given; a null argument is not rejected and simply leaves that extra out
   * later.
   */
  public static ReceiveDetailActivityCreator create(@NonNull String redPacketId, @NonNull String imGroupId) {
    ReceiveDetailActivityCreator creator = new ReceiveDetailActivityCreator();
    creator.redPacketId = redPacketId;
    creator.imGroupId = imGroupId;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String redPacketId, @NonNull String imGroupId) {
    Intent intent = new Intent(context, ReceiveDetailActivity.class);
    if (redPacketId != null) {
      intent.putExtra("redPacketId", redPacketId);
    }
    if (imGroupId != null) {
      intent.putExtra("imGroupId", imGroupId);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, ReceiveDetailActivity.class);
    if (redPacketId != null) {
      intent.putExtra("redPacketId", redPacketId);
    }
    if (imGroupId != null) {
      intent.putExtra("imGroupId", imGroupId);
    }
    // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity.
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
      // Reached for any host that is neither an Activity nor a support Fragment, including null.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, ReceiveDetailActivity.class);
    if (redPacketId != null) {
      intent.putExtra("redPacketId", redPacketId);
    }
    if (imGroupId != null) {
      intent.putExtra("imGroupId", imGroupId);
    }
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ReceiveDetailActivity object, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("redPacketId")) {
      object.setRedPacketId((String) extras.get("redPacketId"));
    }
    // Checked separately from redPacketId, so either extra may be present without the other.
    if (extras.containsKey("imGroupId")) {
      object.setImGroupId((String) extras.get("imGroupId"));
    }
  }
}
