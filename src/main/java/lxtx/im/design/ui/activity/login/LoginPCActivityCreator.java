/*
 * Builds the Intent that opens LoginPCActivity with two extras, an Integer under "type" and a
 * string under "pcToken", and restores both onto the activity through inject. Callers use
 * newIntent for a bare Intent, or create followed by a get method to launch directly, either
 * normally or for a result. Each extra is written and read on its own key, so the two fields do
 * not depend on each other. The same two key strings must be used by every method here.
 */
package lxtx.im.design.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LoginPCActivityCreator {
  private Integer type;

  private String pcToken;

  private LoginPCActivityCreator() {
  }

  /**
   * Both values are set together; this creator has no later step for adding one on its own.
   */
  public static LoginPCActivityCreator create(@NonNull Integer type, @NonNull String pcToken) {
    LoginPCActivityCreator creator = new LoginPCActivityCreator();
    creator.type = type;
    creator.pcToken = pcToken;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer type, @NonNull String pcToken) {
    Intent intent = new Intent(context, LoginPCActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (pcToken != null) {
      intent.putExtra("pcToken", pcToken);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, LoginPCActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (pcToken != null) {
      intent.putExtra("pcToken", pcToken);
    }
    // Starting from a context that is not an Activity needs the new-task flag, or Android rejects
    // the launch.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host decides where the result is delivered: an Activity or a Fragment receives it in its
   * own onActivityResult. Other hosts throw before anything is launched.
   */
  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, LoginPCActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (pcToken != null) {
      intent.putExtra("pcToken", pcToken);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(LoginPCActivity target, Intent source) {
    Bundle extras = source.getExtras();
    if (extras == null) {
      return;
    }
    // Each key is checked separately, so an Intent carrying only "type" sets the type and leaves
    // the token field as it was.
    if (extras.containsKey("type")) {
      target.setType(((Integer) extras.get("type")).intValue());
    }
    if (extras.containsKey("pcToken")) {
      target.setPcToken((String) extras.get("pcToken"));
    }
  }
}
