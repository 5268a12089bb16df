/*
 * Launches GroupInvitationLinkActivity with a single GroupInfoDetail object under the key
 * "groupInfoDetail", and hands it back to the activity through inject. create keeps the object and
 * get starts the activity from it. newIntent builds the same Intent for callers that start it
 * themselves.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.groupChat.GroupInfoDetail;

public final class GroupInvitationLinkActivityCreator {
  /**
   * Placed in the extras as a whole object, so GroupInfoDetail must be a type that Intent.putExtra
   * accepts.
   */
  private  GroupInfoDetail groupInfoDetail;

  private GroupInvitationLinkActivityCreator() {
  }

  public static GroupInvitationLinkActivityCreator create(@NonNull GroupInfoDetail groupInfoDetail) {
    GroupInvitationLinkActivityCreator creator = new GroupInvitationLinkActivityCreator();
    creator.groupInfoDetail = groupInfoDetail;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull GroupInfoDetail groupInfoDetail){
    Intent intent = new Intent(context, GroupInvitationLinkActivity.class);
    if (groupInfoDetail != null) {
      intent.putExtra("groupInfoDetail", groupInfoDetail);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GroupInvitationLinkActivity.class);
    if (groupInfoDetail != null) {
      intent.putExtra("groupInfoDetail", groupInfoDetail);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * An Activity host launches directly. A support Fragment host launches through the fragment, so
   * the result for requestCode returns there. Any other object throws IllegalStateException.
   */
  public void get(Object objectHost,int requestCode) {
    Context context;
    boolean isActivityHost = objectHost instanceof Activity;
    if (isActivityHost) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, GroupInvitationLinkActivity.class);
    if (groupInfoDetail != null) {
      intent.putExtra("groupInfoDetail", groupInfoDetail);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(GroupInvitationLinkActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
    if (data.containsKey("groupInfoDetail")) {
      // Bundle.get returns an Object, so the value is cast back to GroupInfoDetail before it is
      // passed to setGroupInfoDetail.
      activity.setGroupInfoDetail((GroupInfoDetail) data.get("groupInfoDetail"));
    }
  }
}
