/*
 * Launches AddGroupMemberActivity with one group ID extra under the key "groupID", and passes that
 * extra back into the activity through inject. create stores the ID, and each get call builds a
 * fresh Intent from it, so one creator can launch more than once.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class AddGroupMemberActivityCreator {
  private  String groupID;

  private AddGroupMemberActivityCreator() {
  }

  public static AddGroupMemberActivityCreator create(@NonNull String groupID) {
    AddGroupMemberActivityCreator creator = new AddGroupMemberActivityCreator();
    creator.groupID = groupID;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupID){
    Intent intent = new Intent(context, AddGroupMemberActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, AddGroupMemberActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Starts the activity for a result, so the host's onActivityResult receives requestCode. The
   * host must be an Activity or a support-library Fragment; any other object throws
   * IllegalStateException before an Intent is built.
   */
  public void get(Object objectHost,int requestCode) {
    Context context;
    boolean isActivityHost = objectHost instanceof Activity;
    if (isActivityHost) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // For a Fragment host, the Intent is built from the fragment's context, but the launch goes
      // through the fragment so the result is routed back to the fragment rather than to its
      // activity.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, AddGroupMemberActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Reads a key only when it is present, so an Intent built with a null group ID leaves setGroupID
   * uncalled instead of setting null.
   */
  public static void inject(AddGroupMemberActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
    if (data.containsKey("groupID")) {
      activity.setGroupID((String) data.get("groupID"));
    }
  }
}
