/*
 * Passes a boxed type code, an optional friend, an optional group and an optional list of
 * ForwardMessage objects to ForwardActivity as intent extras, and sets them on the activity again
 * in inject. create takes only the type; the other three values are added through chained setters
 * that return the same builder, and get then builds and starts the intent. newIntent builds the
 * same intent in one call without starting it.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import lxtx.im.model.ForwardMessage;
import lxtx.im.model.groupChat.GroupInfoDetail;
import lxtx.im.model.groupChat.SingleFriendInfo;

public final class ForwardActivityCreator {
  private Integer type;
  private SingleFriendInfo singleFriendInfo;
  private GroupInfoDetail groupInfoDetail;
  private ArrayList<ForwardMessage> forwardMessages;

  private ForwardActivityCreator() {
  }

  public static ForwardActivityCreator create(@NonNull Integer type) {
    // Only type is required here; singleFriendInfo, groupInfoDetail and forwardMessages stay null
    // until their setters are called, and a null field is left out of the intent.
    final ForwardActivityCreator builder = new ForwardActivityCreator();
    builder.type = type;
    return builder;
  }

  public ForwardActivityCreator singleFriendInfo(SingleFriendInfo singleFriendInfo) {
    this.singleFriendInfo = singleFriendInfo;
    return this;
  }

  public ForwardActivityCreator groupInfoDetail(GroupInfoDetail groupInfoDetail) {
    this.groupInfoDetail = groupInfoDetail;
    return this;
  }

  public ForwardActivityCreator forwardMessages(ArrayList<ForwardMessage> forwardMessages) {
    this.forwardMessages = forwardMessages;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer type,
      @NonNull SingleFriendInfo singleFriendInfo, @NonNull GroupInfoDetail groupInfoDetail,
      @NonNull ArrayList<ForwardMessage> forwardMessages) {
    Intent intent = new Intent(context, ForwardActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (singleFriendInfo != null) {
      intent.putExtra("singleFriendInfo", singleFriendInfo);
    }
    if (groupInfoDetail != null) {
      intent.putExtra("groupInfoDetail", groupInfoDetail);
    }
    if (forwardMessages != null) {
      // An ArrayList matches only the Serializable overload of putExtra, so every ForwardMessage
      // in the list must be serializable when the intent is parceled for delivery.
      intent.putExtra("forwardMessages", forwardMessages);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, ForwardActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (singleFriendInfo != null) {
      intent.putExtra("singleFriendInfo", singleFriendInfo);
    }
    if (groupInfoDetail != null) {
      intent.putExtra("groupInfoDetail", groupInfoDetail);
    }
    if (forwardMessages != null) {
      intent.putExtra("forwardMessages", forwardMessages);
    }
    // FLAG_ACTIVITY_NEW_TASK is required by Android when the launch comes from a context that is
    // not an Activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    // Only an Activity or a support Fragment can receive a result; other hosts throw
    // IllegalStateException, and a Fragment must be attached so that getContext returns a context
    // for the intent.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Activity) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    Intent intent = new Intent(context, ForwardActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (singleFriendInfo != null) {
      intent.putExtra("singleFriendInfo", singleFriendInfo);
    }
    if (groupInfoDetail != null) {
      intent.putExtra("groupInfoDetail", groupInfoDetail);
    }
    if (forwardMessages != null) {
      intent.putExtra("forwardMessages", forwardMessages);
    }

    // The host itself starts the activity, so the result tagged with requestCode comes back to
    // that host.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ForwardActivity instance, Intent intent) {
    Bundle bundle = intent.getExtras();
    // An intent with no extras at all leaves every field of the activity unset.
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("type")) {
      // The value is unboxed to int for setType, so the extra must hold a non-null Integer; the
      // get methods write it only when type is non-null.
      int type = (Integer) bundle.get("type");
      instance.setType(type);
    }
    if (bundle.containsKey("singleFriendInfo")) {
      SingleFriendInfo singleFriendInfo = (SingleFriendInfo) bundle.get("singleFriendInfo");
      instance.setSingleFriendInfo(singleFriendInfo);
    }
    if (bundle.containsKey("groupInfoDetail")) {
      GroupInfoDetail groupInfoDetail = (GroupInfoDetail) bundle.get("groupInfoDetail");
      instance.setGroupInfoDetail(groupInfoDetail);
    }
    if (bundle.containsKey("forwardMessages")) {
      // Generic types are erased, so this cast checks only that the value is an ArrayList; its
      // elements are not checked until the activity reads them.
      ArrayList<ForwardMessage> forwardMessages = (ArrayList<ForwardMessage>) bundle.get("forwardMessages");
      instance.setForwardMessages(forwardMessages);
    }
  }
}
