/*
 * Builds and starts the Intent that opens SingleFriendInfoActivity, passing a friend's account id
 * and an optional group id as the extras "accountID" and "groupId". A caller gets an instance from
 * create, may chain groupId, then calls one of the get methods, while newIntent builds the same
 * Intent without starting it. On the receiving side the activity calls inject to copy the extras
 * into its setters, so the key strings must match in both directions.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 单聊好友信息界面的入口
 */
public final class SingleFriendInfoActivityCreator {
  /**
   * Written only by create; when null, the "accountID" extra is left out.
   */
  private String accountID;
  /**
   * Optional; when it stays null, inject never calls setGroupId.
   */
  private String groupId;

  /**
   * Private so that instances come only from create.
   */
  private SingleFriendInfoActivityCreator() {
  }

  /**
   * 设置好友的账号id
   */
  public static SingleFriendInfoActivityCreator create(@NonNull String accountID) {
    SingleFriendInfoActivityCreator creator = new SingleFriendInfoActivityCreator();
    creator.accountID = accountID;
    return creator;
  }

  /**
   * 设置群id
   */
  public SingleFriendInfoActivityCreator groupId(String groupId) {
    this.groupId = groupId;
    return this;
  }


  /**
   * create a intent for this Activity
   */
  public static Intent newIntent(@NonNull Context context, @NonNull String accountID, @NonNull String groupId) {
    Intent intent = new Intent(context, SingleFriendInfoActivity.class);
    // A null value is skipped rather than stored, so the key is absent and inject leaves that
    // field untouched.
    if (accountID != null) {
      intent.putExtra("accountID", accountID);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    return intent;
  }

  /**
   * 调起好友信息界面
   */
  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, SingleFriendInfoActivity.class);
    if (accountID != null) {
      intent.putExtra("accountID", accountID);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    // A non-Activity context, such as the application context, has no task of its own, so starting
    // an activity from it needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    // Only an Activity or a support Fragment is accepted; anything else throws before an Intent is
    // built.
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, SingleFriendInfoActivity.class);
    if (accountID != null) {
      intent.putExtra("accountID", accountID);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    // The request goes through the host itself, so a Fragment host receives the result in its own
    // onActivityResult.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * bind intent data to the activity
   */
  public static void inject(SingleFriendInfoActivity activity, Intent intent) {
    // With no extras at all, the activity keeps its own defaults.
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    // containsKey guards each setter, so a missing key leaves the field unset instead of passing
    // null.
    if (extras.containsKey("accountID")) {
      activity.setAccountId((String) extras.get("accountID"));
    }
    if (extras.containsKey("groupId")) {
      activity.setGroupId((String) extras.get("groupId"));
    }
  }

}
