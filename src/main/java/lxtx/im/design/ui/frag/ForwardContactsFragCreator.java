/*
 * Prepares a ForwardContactsFrag: create fixes the required fromType and type, and chained setters
 * optionally add the messages to forward and a single-friend or group object. get writes each
 * non-null value into the fragment's arguments, ints with putInt and the rest with
 * putSerializable. inject reads the present keys back and calls the fragment's setters in the same
 * order. The key strings in get and inject must match.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import lxtx.im.model.ForwardMessage;
import lxtx.im.model.groupChat.GroupInfoDetail;
import lxtx.im.model.groupChat.SingleFriendInfo;

/**
 * 转发消息 - 选择好友或群组的页面
 */
public final class ForwardContactsFragCreator {
  private Integer fromType;
  private Integer type;
  private ArrayList<ForwardMessage> forwardMessages;
  private SingleFriendInfo singleFriendInfo;
  private GroupInfoDetail groupInfoDetail;

  private ForwardContactsFragCreator() {
  }

  /**
   * Both integers are required and fixed at creation; the other three values are optional.
   */
  public static ForwardContactsFragCreator create(@NonNull Integer fromType,
      @NonNull Integer type) {
    ForwardContactsFragCreator creator = new ForwardContactsFragCreator();
    creator.fromType = fromType;
    creator.type = type;
    return creator;
  }

  /**
   * Returns this for chaining; a null argument means get leaves the key out.
   */
  public ForwardContactsFragCreator forwardMessages(ArrayList<ForwardMessage> forwardMessages) {
    this.forwardMessages = forwardMessages;
    return this;
  }

  public ForwardContactsFragCreator singleFriendInfo(SingleFriendInfo singleFriendInfo) {
    this.singleFriendInfo = singleFriendInfo;
    return this;
  }

  public ForwardContactsFragCreator groupInfoDetail(GroupInfoDetail groupInfoDetail) {
    this.groupInfoDetail = groupInfoDetail;
    return this;
  }

  public ForwardContactsFrag get() {
    final Bundle args = new Bundle();
    // Keys match the field names and must match the strings in inject exactly; a renamed key
    // leaves the fragment field unset with no error.
    if (fromType != null) {
      args.putInt("fromType", fromType);
    }
    if (type != null) {
      args.putInt("type", type);
    }
    if (forwardMessages != null) {
      args.putSerializable("forwardMessages", forwardMessages);
    }
    if (singleFriendInfo != null) {
      args.putSerializable("singleFriendInfo", singleFriendInfo);
    }
    if (groupInfoDetail != null) {
      args.putSerializable("groupInfoDetail", groupInfoDetail);
    }
    ForwardContactsFrag target = new ForwardContactsFrag();
    target.setArguments(args);
    return target;
  }

  /**
   * Injects the fragment arguments into the fragment.
   */
  public static void inject(ForwardContactsFrag targetHost) {
    // Without an arguments Bundle, the fragment keeps its defaults.
    final Bundle bundleExtra = targetHost.getArguments();
    if (null == bundleExtra) {
      return;
    }
    if (bundleExtra.containsKey("fromType")) {
      targetHost.setFromType((int)bundleExtra.get("fromType"));
    }
    if (bundleExtra.containsKey("type")) {
      targetHost.setType((int)bundleExtra.get("type"));
    }
    if (bundleExtra.containsKey("forwardMessages")) {
      targetHost.setForwardMessages((ArrayList<ForwardMessage>)bundleExtra.get("forwardMessages"));
    }
    if (bundleExtra.containsKey("singleFriendInfo")) {
      targetHost.setSingleFriendInfo((SingleFriendInfo)bundleExtra.get("singleFriendInfo"));
    }
    if (bundleExtra.containsKey("groupInfoDetail")) {
      targetHost.setGroupInfoDetail((GroupInfoDetail)bundleExtra.get("groupInfoDetail"));
    }
  }
}
