/*
 * Launches GroupInfoEditActivity with four string extras describing a group: its ID, name,
 * introduction and avatar. inject restores them on the activity. create captures the four values,
 * newIntent builds the same Intent statically, and the get overloads start it either plainly or
 * for a result. Each extra is written only when non-null and read only when its key is present.
 * For example, a null introduction reaches the activity as an uncalled setIntroduction rather than
 * as a null.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupInfoEditActivityCreator {
  private  String groupId;

  private  String groupName;

  private  String introduction;

  private  String groupAvatar;

  private GroupInfoEditActivityCreator() {
  }

  public static GroupInfoEditActivityCreator create(@NonNull String groupId,
      @NonNull String groupName, @NonNull String introduction, @NonNull String groupAvatar) {
    GroupInfoEditActivityCreator creator = new GroupInfoEditActivityCreator();
    creator.groupId = groupId;
    creator.groupName = groupName;
    creator.introduction = introduction;
    creator.groupAvatar = groupAvatar;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupId, @NonNull String groupName,
      @NonNull String introduction, @NonNull String groupAvatar){
    Intent intent = new Intent(context, GroupInfoEditActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (introduction != null) {
      intent.putExtra("introduction", introduction);
    }
    if (groupAvatar != null) {
      intent.putExtra("groupAvatar", groupAvatar);
    }
    return intent;
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK only for contexts that are not an Activity, since Android rejects
   * a plain startActivity from those contexts without it.
   */
  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GroupInfoEditActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (introduction != null) {
      intent.putExtra("introduction", introduction);
    }
    if (groupAvatar != null) {
      intent.putExtra("groupAvatar", groupAvatar);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The result for requestCode is delivered to onActivityResult of the Activity or Fragment passed
   * in; any other host type throws IllegalStateException.
   */
  public void get(Object objectHost,int requestCode) {
    Context context;
    boolean isActivityHost = objectHost instanceof Activity;
    if (isActivityHost) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // The support Fragment's getContext is used only to build the Intent; starting the activity
      // through the fragment keeps the result with the fragment.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, GroupInfoEditActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (introduction != null) {
      intent.putExtra("introduction", introduction);
    }
    if (groupAvatar != null) {
      intent.putExtra("groupAvatar", groupAvatar);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Reads each of the four keys on its own and casts the value to String, so a key present with
   * another type would fail the cast.
   */
  public static void inject(GroupInfoEditActivity activity, Intent intent) {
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
    if (data.containsKey("introduction")) {
      activity.setIntroduction((String) data.get("introduction"));
    }
    if (data.containsKey("groupAvatar")) {
      activity.setGroupAvatar((String) data.get("groupAvatar"));
    }
  }
}
