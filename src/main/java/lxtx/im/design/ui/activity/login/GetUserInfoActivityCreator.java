/*
 * Builds the Intent that opens GetUserInfoActivity with one string extra under the key "data", and
 * copies that extra back onto the activity once it is open. A caller can take a ready Intent from
 * newIntent, or store the value with create and then call one of the get methods to launch. The
 * opened activity calls inject with its own Intent. The key string is repeated in every method and
 * must match, or inject finds nothing.
 */
package lxtx.im.design.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GetUserInfoActivityCreator {
  /**
   * Set only through create; a null value is simply left out of the Intent.
   */
  private String data;

  private GetUserInfoActivityCreator() {
  }

  public static GetUserInfoActivityCreator create(@NonNull String data) {
    GetUserInfoActivityCreator creator = new GetUserInfoActivityCreator();
    creator.data = data;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String data) {
    Intent intent = new Intent(context, GetUserInfoActivity.class);
    if (data != null) {
      intent.putExtra("data", data);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GetUserInfoActivity.class);
    if (data != null) {
      intent.putExtra("data", data);
    }
    // Android refuses to start an activity from a non-Activity context, such as the application
    // context, unless the Intent asks for a new task.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The result returns to the host that started the launch, so a Fragment host gets it in its own
   * onActivityResult. Any other host, null included, throws before an Intent is built.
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
    Intent intent = new Intent(context, GetUserInfoActivity.class);
    if (data != null) {
      intent.putExtra("data", data);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(GetUserInfoActivity target, Intent source) {
    Bundle extras = source.getExtras();
    // With no extras at all, the target keeps whatever value it already had.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("data")) {
      target.setData((String) extras.get("data"));
    }
  }
}
