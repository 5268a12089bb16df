/*
 * Builds and reads the launch Intent for ReceiveDetailActivity, carrying two string extras,
 * "redPacketId" and "imGroupId". newIntent returns a ready Intent without starting anything, while
 * create stores both values so a later get can start the screen directly or for a result. On the
 * receiving side, inject copies each present extra into the activity, so the key strings here and
 * in inject must match.
 */
package lxtx.im.design.ui.activity.games.cow;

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

  public static ReceiveDetailActivityCreator create(@NonNull String redPacketId, @NonNull String imGroupId) {
    ReceiveDetailActivityCreator creator = new ReceiveDetailActivityCreator();
    creator.redPacketId = redPacketId;
    creator.imGroupId = imGroupId;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String redPacketId, @NonNull String imGroupId) {
    Intent intent = new Intent(context, ReceiveDetailActivity.class);
    // Null values are skipped despite @NonNull, so an omitted id reaches inject as a missing key
    // and its setter is never called.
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
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Accepts only an Activity or a support Fragment; any other host throws IllegalStateException
   * before an Intent is built.
   */
  public void get(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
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

  /**
   * Each extra is checked on its own, so an Intent carrying only one of the two keys sets just
   * that field.
   */
  public static void inject(ReceiveDetailActivity object, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("redPacketId")) {
      object.setRedPacketId((String) extras.get("redPacketId"));
    }
    if (extras.containsKey("imGroupId")) {
      object.setImGroupId((String) extras.get("imGroupId"));
    }
  }
}
