/*
 * Carries one MapLocationInfo, under the key "locationMessage", to FriendLocationInfoActivity.
 * create stores it in a builder whose get overloads build and start the intent, newIntent returns
 * the intent unstarted, and inject, called with the activity's launching intent, passes the value
 * to setLocationMessage.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import im.map.model.map.MapLocationInfo;

public final class FriendLocationInfoActivityCreator {
  private MapLocationInfo locationMessage;

  private FriendLocationInfoActivityCreator() {
  }

  public static FriendLocationInfoActivityCreator create(@NonNull MapLocationInfo locationMessage) {
    final FriendLocationInfoActivityCreator builder = new FriendLocationInfoActivityCreator();
    builder.locationMessage = locationMessage;
    return builder;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull MapLocationInfo locationMessage) {
    Intent intent = new Intent(context, FriendLocationInfoActivity.class);
    if (locationMessage != null) {
      intent.putExtra("locationMessage", locationMessage);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, FriendLocationInfoActivity.class);
    if (locationMessage != null) {
      intent.putExtra("locationMessage", locationMessage);
    }
    // FLAG_ACTIVITY_NEW_TASK is required when starting from a context that is not an Activity,
    // such as an application context.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    // Hosts other than an Activity or a support Fragment throw; a Fragment must be attached so
    // that getContext is not null.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Activity) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    Intent intent = new Intent(context, FriendLocationInfoActivity.class);
    if (locationMessage != null) {
      intent.putExtra("locationMessage", locationMessage);
    }

    // Starting from the host routes the result for requestCode back to that host's
    // onActivityResult.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(FriendLocationInfoActivity instance, Intent intent) {
    Bundle bundle = intent.getExtras();
    // An intent with no extras leaves the activity's location unset.
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("locationMessage")) {
      MapLocationInfo locationMessage = (MapLocationInfo) bundle.get("locationMessage");
      instance.setLocationMessage(locationMessage);
    }
  }
}
