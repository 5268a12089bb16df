/*
 * Builds the Intent that opens AddGroupChatInfoActivity with a group ID and a group name as
 * extras, and reads those extras back into the activity. A caller either uses the static newIntent
 * and starts the Intent itself, or calls create and then one of the two get overloads to launch
 * directly. The started activity then calls inject with its own Intent. Both sides use the literal
 * keys "groupID" and "groupName", so renaming a key on one side leaves the matching setter
 * uncalled on the other.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class AddGroupChatInfoActivityCreator {
  /**
   * Set once by create and read by both get overloads; a null value means the extra is left out of
   * the Intent.
   */
  private  String groupID;

  private  String groupName;

  private AddGroupChatInfoActivityCreator() {
  }

  public static AddGroupChatInfoActivityCreator create(@NonNull String groupID,
      @NonNull String groupName) {
    AddGroupChatInfoActivityCreator creator = new AddGroupChatInfoActivityCreator();
    creator.groupID = groupID;
    creator.groupName = groupName;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupID, @NonNull String groupName){
    Intent intent = new Intent(context, AddGroupChatInfoActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    return intent;
  }

  /**
   * Starts the activity without waiting for a result. It adds FLAG_ACTIVITY_NEW_TASK when the
   * context is not an Activity, because Android requires that flag for launches from a service or
   * application context.
   */
  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, AddGroupChatInfoActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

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
    Intent intent = new Intent(context, AddGroupChatInfoActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(AddGroupChatInfoActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    // With no extras at all, neither setter is called and the activity keeps its own field values.
    if (data == null) {
      return;
    }
    if (data.containsKey("groupID")) {
      activity.setGroupID((String) data.get("groupID"));
    }
    if (data.containsKey("groupName")) {
      activity.setGroupName((String) data.get("groupName"));
    }
  }
}
