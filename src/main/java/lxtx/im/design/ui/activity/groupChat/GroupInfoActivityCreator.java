/*
 * Launches GroupInfoActivity with three string extras under the keys "groupId", "groupName" and
 * "yxGroupId", and sets them back on the activity through inject. These keys use the "groupId"
 * spelling, unlike "groupID" in the add-member and add-info creators, so Intents from those
 * creators do not match this one. create stores all three values, and each get call rebuilds the
 * Intent from them.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupInfoActivityCreator {
  private  String groupId;

  private  String groupName;

  private String yxGroupId;

  private GroupInfoActivityCreator() {
  }

  /**
   * All three values are stored as given and none is checked here; a null value simply leaves its
   * extra out.
   */
  public static GroupInfoActivityCreator create(@NonNull String groupId,
      @NonNull String groupName, @NonNull String yxGroupId) {
    GroupInfoActivityCreator creator = new GroupInfoActivityCreator();
    creator.groupId = groupId;
    creator.groupName = groupName;
    creator.yxGroupId = yxGroupId;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupId,
      @NonNull String groupName, @NonNull String yxGroupId){
    Intent intent = new Intent(context, GroupInfoActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (yxGroupId != null) {
      intent.putExtra("yxGroupId", yxGroupId);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GroupInfoActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (yxGroupId != null) {
      intent.putExtra("yxGroupId", yxGroupId);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The IllegalStateException is thrown before any Intent exists, so an unsupported host starts
   * nothing.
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
    Intent intent = new Intent(context, GroupInfoActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (yxGroupId != null) {
      intent.putExtra("yxGroupId", yxGroupId);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Each setter runs only when its key is present, so values missing from the Intent keep whatever
   * the activity already held.
   */
  public static void inject(GroupInfoActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
    if (data.containsKey("groupId")) {
      activity.setGroupId((String) data.get("groupId"));
    }
    if (data.containsKey("groupName")) {
      activity.setGroupName((String) data.get("groupName"));
    }
    if (data.containsKey("yxGroupId")) {
      activity.setYxGroupId((String) data.get("yxGroupId"));
    }
  }
}
