/*
 * Prepares a ForwardChatListFrag: create sets the required type, and chained setters optionally
 * add a list of messages and a single-friend or group object. get packs the non-null values into
 * the arguments Bundle. inject, called with the fragment, reads each present key back and passes
 * it to the matching setter. The list and model objects travel through putSerializable.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import lxtx.im.model.ForwardMessage;
import lxtx.im.model.groupChat.GroupInfoDetail;
import lxtx.im.model.groupChat.SingleFriendInfo;

/**
 * 转发消息 - 选择已有聊天的页面
 */
public final class ForwardChatListFragCreator {
  private Integer type;
  private ArrayList<ForwardMessage> forwardMessages;
  private SingleFriendInfo singleFriendInfo;
  private GroupInfoDetail groupInfoDetail;

  private ForwardChatListFragCreator() {
  }

  public static ForwardChatListFragCreator create(@NonNull Integer type) {
    ForwardChatListFragCreator creator = new ForwardChatListFragCreator();
    creator.type = type;
    return creator;
  }

  /**
   * Each optional setter returns this so calls can chain before get; calling one twice keeps the
   * last value.
   */
  public ForwardChatListFragCreator forwardMessages(ArrayList<ForwardMessage> forwardMessages) {
    this.forwardMessages = forwardMessages;
    return this;
  }

  public ForwardChatListFragCreator singleFriendInfo(SingleFriendInfo singleFriendInfo) {
    this.singleFriendInfo = singleFriendInfo;
    return this;
  }

  public ForwardChatListFragCreator groupInfoDetail(GroupInfoDetail groupInfoDetail) {
    this.groupInfoDetail = groupInfoDetail;
    return this;
  }

  public ForwardChatListFrag get() {
    final Bundle args = new Bundle();
    if (type != null) {
      args.putInt("type", type);
    }
    if (forwardMessages != null) {
      // ArrayList is Serializable, so the list is stored as is; its elements need to be
      // serializable too when the Bundle is written out.
      args.putSerializable("forwardMessages", forwardMessages);
    }
    if (singleFriendInfo != null) {
      args.putSerializable("singleFriendInfo", singleFriendInfo);
    }
    if (groupInfoDetail != null) {
      args.putSerializable("groupInfoDetail", groupInfoDetail);
    }
    ForwardChatListFrag target = new ForwardChatListFrag();
    target.setArguments(args);
    return target;
  }

  /**
   * Injects the fragment arguments into the fragment.
   */
  public static void inject(ForwardChatListFrag targetHost) {
    // A fragment created without setArguments has no Bundle, so nothing is injected.
    final Bundle bundleExtra = targetHost.getArguments();
    if (null == bundleExtra) {
      return;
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
