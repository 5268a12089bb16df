/*
 * Launches GroupManagementActivity with a group ID and an identity string under the keys "groupId"
 * and "identity", and sets both back on the activity through inject. A caller either takes the
 * Intent from newIntent, or calls create and then get. The two-argument get starts the activity
 * for a result on an Activity or support Fragment host.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupManagementActivityCreator {
  private  String groupId;

  /**
   * Passed through as an opaque string that nothing here interprets; a null value leaves the extra
   * out.
   */
  private  String identity;

  private GroupManagementActivityCreator() {
  }

  public static GroupManagementActivityCreator create(@NonNull String groupId,
      @NonNull String identity) {
    GroupManagementActivityCreator creator = new GroupManagementActivityCreator();
    creator.groupId = groupId;
    creator.identity = identity;
    return creator;
  }

  /**
   * Builds the same extras as get, but the caller must start the Intent and must add
   * FLAG_ACTIVITY_NEW_TASK itself when starting from a context that is not an Activity.
   */
  public static Intent newIntent(@NonNull Context context, @NonNull String groupId, @NonNull String identity){
    Intent intent = new Intent(context, GroupManagementActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (identity != null) {
      intent.putExtra("identity", identity);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GroupManagementActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (identity != null) {
      intent.putExtra("identity", identity);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The Context only serves to build the Intent. The start call goes through the host, so the
   * result for requestCode returns to that Activity or Fragment.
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
    Intent intent = new Intent(context, GroupManagementActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (identity != null) {
      intent.putExtra("identity", identity);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * With no extras, the method returns at once; otherwise each setter runs only if its key is
   * present.
   */
  public static void inject(GroupManagementActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
    if (data.containsKey("groupId")) {
      activity.setGroupId((String) data.get("groupId"));
    }
    if (data.containsKey("identity")) {
      activity.setIdentity((String) data.get("identity"));
    }
  }
}
