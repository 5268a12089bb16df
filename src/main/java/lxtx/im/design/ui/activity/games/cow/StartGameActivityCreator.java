/*
 * Builds and reads the launch Intent for StartGameActivity, carrying four string extras and one
 * integer game type. newIntent returns the Intent for the caller to start, and create captures all
 * five values so a get overload can launch the screen directly or for a result. Given the received
 * Intent, inject copies each extra that is present back through the activity's setters. Every key
 * used when writing must match the one read in inject.
 */
package lxtx.im.design.ui.activity.games.cow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class StartGameActivityCreator {
  private String groupNum;

  private String groupId;

  private String gameIcon;

  /**
   * Boxed so that the null checks below can drop it; inject unboxes it again before calling
   * setGameType.
   */
  private Integer gameType;

  private String groupName;

  private StartGameActivityCreator() {
  
  }

  public static StartGameActivityCreator create(@NonNull String groupNum, @NonNull String groupId, @NonNull String gameIcon, @NonNull Integer gameType, @NonNull String groupName) {
    StartGameActivityCreator creator = new StartGameActivityCreator();
    creator.groupNum = groupNum;
    creator.groupId = groupId;
    creator.gameIcon = gameIcon;
    creator.gameType = gameType;
    creator.groupName = groupName;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupNum, @NonNull String groupId, @NonNull String gameIcon, @NonNull Integer gameType, @NonNull String groupName) {
    Intent intent = new Intent(context, StartGameActivity.class);
    if (groupNum != null) {
      intent.putExtra("groupNum", groupNum);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (gameIcon != null) {
      intent.putExtra("gameIcon", gameIcon);
    }
    if (gameType != null) {
      intent.putExtra("gameType", gameType);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, StartGameActivity.class);
    if (groupNum != null) {
      intent.putExtra("groupNum", groupNum);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (gameIcon != null) {
      intent.putExtra("gameIcon", gameIcon);
    }
    if (gameType != null) {
      intent.putExtra("gameType", gameType);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    // Without this flag Android refuses to start an activity from a non-Activity context such as
    // an Application.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // The Fragment's context is used only to build the Intent. The launch itself goes through
      // the Fragment so that the result returns to it.
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, StartGameActivity.class);
    if (groupNum != null) {
      intent.putExtra("groupNum", groupNum);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (gameIcon != null) {
      intent.putExtra("gameIcon", gameIcon);
    }
    if (gameType != null) {
      intent.putExtra("gameType", gameType);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(StartGameActivity object, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("groupNum")) {
      object.setGroupNum((String) extras.get("groupNum"));
    }
    if (extras.containsKey("groupId")) {
      object.setGroupId((String) extras.get("groupId"));
    }
    if (extras.containsKey("gameIcon")) {
      object.setGameIcon((String) extras.get("gameIcon"));
    }
    // The stored value is cast to Integer and unboxed, so the key must hold a non-null Integer; a
    // null value here would throw NullPointerException.
    if (extras.containsKey("gameType")) {
      object.setGameType(((Integer) extras.get("gameType")).intValue());
    }
    if (extras.containsKey("groupName")) {
      object.setGroupName((String) extras.get("groupName"));
    }
  }
}
