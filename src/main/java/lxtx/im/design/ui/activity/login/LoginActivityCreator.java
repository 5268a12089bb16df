/*
 * Builds the Intent that opens LoginActivity with an Integer extra under "type", and writes that
 * extra back into the activity through inject. newIntent returns the Intent for the caller to use.
 * create keeps the value so that either get method can build and launch the Intent in one call.
 * The "type" key must be identical in the writing and reading methods.
 */
package lxtx.im.design.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LoginActivityCreator {
  /**
   * Kept boxed, so an unset value stays null and is left out of the Intent.
   */
  private Integer type;

  private LoginActivityCreator() {
  }

  public static LoginActivityCreator create(@NonNull Integer type) {
    LoginActivityCreator creator = new LoginActivityCreator();
    creator.type = type;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer type) {
    Intent intent = new Intent(context, LoginActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    // A non-Activity context cannot start an activity without the new-task flag; an Activity
    // context launches into its own task.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Accepts only an Activity or a support Fragment; anything else, null included, throws. A
   * Fragment host receives the result in its own onActivityResult.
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
    Intent intent = new Intent(context, LoginActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(LoginActivity target, Intent source) {
    Bundle extras = source.getExtras();
    // A missing extras bundle leaves the target untouched.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("type")) {
      // The boxed value is unboxed to int before it is passed to setType.
      target.setType(((Integer) extras.get("type")).intValue());
    }
  }
}
