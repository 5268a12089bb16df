/*
 * Launches CreateGroupChatActivity with an optional friend account under the key "friendAccount",
 * and restores it in the activity through inject. The static newIntent returns the Intent for the
 * caller to start. Calling create and then get starts the activity directly, with or without a
 * request code.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class CreateGroupChatActivityCreator {
  /**
   * When this is null, no extra is written and inject will not call setFriendAccount.
   */
  private  String friendAccount;

  private CreateGroupChatActivityCreator() {
  }

  public static CreateGroupChatActivityCreator create(@NonNull String friendAccount) {
    CreateGroupChatActivityCreator creator = new CreateGroupChatActivityCreator();
    creator.friendAccount = friendAccount;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String friendAccount){
    Intent intent = new Intent(context, CreateGroupChatActivity.class);
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, CreateGroupChatActivity.class);
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    // A context that is not an Activity has no task to join, so Android requires
    // FLAG_ACTIVITY_NEW_TASK there; an Activity context launches into its own task.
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
    Intent intent = new Intent(context, CreateGroupChatActivity.class);
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * When the Intent carries no extras Bundle, the method returns early and leaves the activity
   * unchanged.
   */
  public static void inject(CreateGroupChatActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
    if (data.containsKey("friendAccount")) {
      activity.setFriendAccount((String) data.get("friendAccount"));
    }
  }
}
