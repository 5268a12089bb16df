/*
 * Builds the Intent that opens RedPacketDetailListActivity carrying a RedPacket under the key
 * "redPacket", and hands it back to the activity through inject. A caller can use newIntent to get
 * the Intent without launching. Or it can call create and then one of the get methods, which build
 * the same Intent and start the activity. The "redPacket" key ties the writing side to the reading
 * side and must stay identical in all of them.
 */
package lxtx.im.design.ui.activity.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.wallet.RedPacket;

public final class RedPacketDetailListActivityCreator {
  /**
   * Supplied once through create and put into every Intent that get builds.
   */
  private RedPacket redPacket;

  private RedPacketDetailListActivityCreator() {
  }

  public static RedPacketDetailListActivityCreator create(@NonNull RedPacket redPacket) {
    RedPacketDetailListActivityCreator creator = new RedPacketDetailListActivityCreator();
    creator.redPacket = redPacket;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull RedPacket redPacket) {
    Intent intent = new Intent(context, RedPacketDetailListActivity.class);
    if (redPacket != null) {
      intent.putExtra("redPacket", redPacket);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, RedPacketDetailListActivity.class);
    if (redPacket != null) {
      intent.putExtra("redPacket", redPacket);
    }
    // The new-task flag is added only for non-Activity contexts, since Android will not start an
    // activity from those without it.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Only an Activity or a support Fragment is accepted as host; the host that starts the launch is
   * the one whose onActivityResult gets the result.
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
    Intent intent = new Intent(context, RedPacketDetailListActivity.class);
    if (redPacket != null) {
      intent.putExtra("redPacket", redPacket);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(RedPacketDetailListActivity target, Intent source) {
    Bundle extras = source.getExtras();
    // An Intent without extras changes nothing on the target.
    if (extras == null) {
      return;
    }
    // The value read back with Bundle.get is cast to RedPacket before it is passed to the setter.
    if (extras.containsKey("redPacket")) {
      target.setRedPacket((RedPacket) extras.get("redPacket"));
    }
  }
}
