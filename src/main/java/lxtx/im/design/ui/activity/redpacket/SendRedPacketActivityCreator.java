/*
 * Builds the Intent that opens SendRedPacketActivity with a Boolean "isGroup", a string "acceptId"
 * and a string "groupSize". The first two are required in create. groupSize is optional and is
 * added through a chained call that must come before get, or it will not appear in the Intent.
 * newIntent takes all three at once and returns the Intent without launching. inject reads each
 * key separately and calls the matching setter, so an Intent without "groupSize" leaves that field
 * on the activity unchanged.
 */
package lxtx.im.design.ui.activity.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class SendRedPacketActivityCreator {
  /**
   * Kept as a Boolean object so an unset value stays null and is skipped rather than sent as
   * false.
   */
  private Boolean isGroup;

  private String acceptId;

  /**
   * Stays null unless groupSize is called, and a null value is not written to the Intent.
   */
  private String groupSize;

  private SendRedPacketActivityCreator() {
  }

  public static SendRedPacketActivityCreator create(@NonNull Boolean isGroup, @NonNull String acceptId) {
    SendRedPacketActivityCreator creator = new SendRedPacketActivityCreator();
    creator.isGroup = isGroup;
    creator.acceptId = acceptId;
    return creator;
  }

  /**
   * Returns this creator so the call can chain between create and get, for example create(true,
   * id).groupSize(size).get(context).
   */
  public SendRedPacketActivityCreator groupSize(String groupSize) {
    this.groupSize = groupSize;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Boolean isGroup, @NonNull String acceptId,
      @NonNull String groupSize) {
    Intent intent = new Intent(context, SendRedPacketActivity.class);
    if (isGroup != null) {
      intent.putExtra("isGroup", isGroup);
    }
    if (acceptId != null) {
      intent.putExtra("acceptId", acceptId);
    }
    if (groupSize != null) {
      intent.putExtra("groupSize", groupSize);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, SendRedPacketActivity.class);
    if (isGroup != null) {
      intent.putExtra("isGroup", isGroup);
    }
    if (acceptId != null) {
      intent.putExtra("acceptId", acceptId);
    }
    if (groupSize != null) {
      intent.putExtra("groupSize", groupSize);
    }
    // A non-Activity context has to request a new task, otherwise Android will not start the
    // activity.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host must be an Activity or a support Fragment, and that host receives the result in its
   * onActivityResult; any other object throws.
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
    Intent intent = new Intent(context, SendRedPacketActivity.class);
    if (isGroup != null) {
      intent.putExtra("isGroup", isGroup);
    }
    if (acceptId != null) {
      intent.putExtra("acceptId", acceptId);
    }
    if (groupSize != null) {
      intent.putExtra("groupSize", groupSize);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(SendRedPacketActivity target, Intent source) {
    Bundle extras = source.getExtras();
    // An Intent with no extras leaves all three fields on the target untouched.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("isGroup")) {
      // The stored Boolean is unboxed before it is passed to setIsGroup.
      target.setIsGroup(((Boolean) extras.get("isGroup")).booleanValue());
    }
    if (extras.containsKey("acceptId")) {
      target.setAcceptId((String) extras.get("acceptId"));
    }
    if (extras.containsKey("groupSize")) {
      target.setGroupSize((String) extras.get("groupSize"));
    }
  }
}
