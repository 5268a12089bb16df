/*
 * Builds the Intent that opens RedPacketDialogActivity with a RedPacket under "redPacket" and a
 * string under "mid", and writes both back onto the activity with inject. newIntent gives the
 * caller a bare Intent. create stores both values so that a get method can build and start the
 * activity, either plainly or for a result. The two extras are independent: each is added only
 * when its value is non-null and read back only when its key is present. Every method here uses
 * the same two key strings.
 */
package lxtx.im.design.ui.activity.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.wallet.RedPacket;

public final class RedPacketDialogActivityCreator {
  /**
   * Both fields are filled by create alone and stay unchanged afterwards.
   */
  private RedPacket redPacket;

  private String mid;

  private RedPacketDialogActivityCreator() {
  }

  public static RedPacketDialogActivityCreator create(@NonNull RedPacket redPacket, @NonNull String mid) {
    RedPacketDialogActivityCreator creator = new RedPacketDialogActivityCreator();
    creator.redPacket = redPacket;
    creator.mid = mid;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull RedPacket redPacket, @NonNull String mid) {
    Intent intent = new Intent(context, RedPacketDialogActivity.class);
    if (redPacket != null) {
      intent.putExtra("redPacket", redPacket);
    }
    if (mid != null) {
      intent.putExtra("mid", mid);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, RedPacketDialogActivity.class);
    if (redPacket != null) {
      intent.putExtra("redPacket", redPacket);
    }
    if (mid != null) {
      intent.putExtra("mid", mid);
    }
    // Android rejects starting an activity from a non-Activity context unless the Intent asks for
    // a new task.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Resolves a Context from the host first, because building the Intent needs one. A host that is
   * neither an Activity nor a support Fragment throws at this point.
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
    Intent intent = new Intent(context, RedPacketDialogActivity.class);
    if (redPacket != null) {
      intent.putExtra("redPacket", redPacket);
    }
    if (mid != null) {
      intent.putExtra("mid", mid);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(RedPacketDialogActivity target, Intent source) {
    Bundle extras = source.getExtras();
    // With no extras bundle, neither field is set and the target keeps its current values.
    if (extras == null) {
      return;
    }
    // The object is cast back to RedPacket; the message id is read independently below.
    if (extras.containsKey("redPacket")) {
      target.setRedPacket((RedPacket) extras.get("redPacket"));
    }
    if (extras.containsKey("mid")) {
      target.setMid((String) extras.get("mid"));
    }
  }
}
