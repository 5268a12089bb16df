/*
 * Builds and starts the Intent for AcceptFriendActivity, carrying one Contacts object under the
 * extra "info", and copies it back into the activity through inject. The order is create, then
 * either get method; newIntent gives the same Intent without starting it. The key "info" must stay
 * identical in the writers and in inject.
 */
package lxtx.im.design.ui.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.Contacts;

/**
 * 创建同意好友请求页面
 */
public final class AcceptFriendActivityCreator {
  /**
   * The contact to show; set only by create.
   */
  private Contacts info;

  /**
   * Private so that instances come only from create.
   */
  private AcceptFriendActivityCreator() {
  }

  /**
   * @param info 联系人的信息
   */
  public static AcceptFriendActivityCreator create(@NonNull Contacts info) {
    AcceptFriendActivityCreator creator = new AcceptFriendActivityCreator();
    creator.info = info;
    return creator;
  }

  /**
   * create a intent for this Activity
   */
  public static Intent newIntent(@NonNull Context context, @NonNull Contacts info) {
    Intent intent = new Intent(context, AcceptFriendActivity.class);
    if (info != null) {
      intent.putExtra("info", info);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, AcceptFriendActivity.class);
    if (info != null) {
      intent.putExtra("info", info);
    }
    // A non-Activity context has no task to join, so the new activity needs a new task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    // An Activity or a support Fragment is required; any other host throws IllegalStateException.
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, AcceptFriendActivity.class);
    if (info != null) {
      intent.putExtra("info", info);
    }
    // Starting through the host sends the result back to that same Activity or Fragment.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * bind intent data to the activity
   */
  public static void inject(AcceptFriendActivity activity, Intent intent) {
    // No extras means nothing to bind, so the activity keeps its defaults.
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    if (extras.containsKey("info")) {
      // The cast relies on the "info" value being a Contacts, which holds when the Intent was
      // built by this class.
      activity.setInfo((Contacts) extras.get("info"));
    }
  }

}
