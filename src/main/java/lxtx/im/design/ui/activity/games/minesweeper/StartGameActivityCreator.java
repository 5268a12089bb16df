/*
 * Builds and reads the launch Intent for the minesweeper StartGameActivity, carrying three string
 * extras and an integer game type; unlike the cow variant, it has no groupNum. newIntent returns
 * the Intent for the caller to start, and create captures the four values so a get overload can
 * launch the screen directly or for a result. inject copies each present extra back into the
 * activity through its setters.
 */
package lxtx.im.design.ui.activity.games.minesweeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class StartGameActivityCreator {
  private String groupId;

  private String gameIcon;

  /**
   * Boxed so a null can be detected and skipped when building the Intent; inject unboxes it before
   * calling setGameType.
   */
  private Integer gameType;

  private String groupName;

  private StartGameActivityCreator() {
  
  }

  public static StartGameActivityCreator create(@NonNull String groupId, @NonNull String gameIcon, @NonNull Integer gameType, @NonNull String groupName) {
    StartGameActivityCreator creator = new StartGameActivityCreator();
    creator.groupId = groupId;
    creator.gameIcon = gameIcon;
    creator.gameType = gameType;
    creator.groupName = groupName;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupId, @NonNull String gameIcon, @NonNull Integer gameType, @NonNull String groupName) {
    Intent intent = new Intent(context, StartGameActivity.class);
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (gameIcon != null) {
      intent.putExtra("gameIcon", gameIcon);
    }
    // Each value is added only when non-null, so the activity sees a missing key rather than a
    // null value, and inject skips that setter.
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
      context = ((Fragment)objectHost).getContext();
    } else {
      // Thrown before any Intent is built when the host is neither an Activity nor a support
      // Fragment, including null.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, StartGameActivity.class);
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
    // Starting through the host itself, not its context, lets the result with this requestCode
    // return to that Activity or Fragment.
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

    if (extras.containsKey("groupId")) {
      object.setGroupId((String) extras.get("groupId"));
    }
    if (extras.containsKey("gameIcon")) {
      object.setGameIcon((String) extras.get("gameIcon"));
    }
    // Cast to Integer and unboxed, so a value of another type under this key throws
    // ClassCastException.
    if (extras.containsKey("gameType")) {
      object.setGameType(((Integer) extras.get("gameType")).intValue());
    }
    if (extras.containsKey("groupName")) {
      object.setGroupName((String) extras.get("groupName"));
    }
  }
}
