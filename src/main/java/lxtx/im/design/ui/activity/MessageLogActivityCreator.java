/*
 * Starts MessageLogActivity with an empty Intent. newIntent returns the Intent for a caller that
 * starts it itself. The get overloads on an instance from create launch it directly: from a
 * Context, or for a result from an Activity or Fragment host with the caller's request code.
 * Nothing is stored between calls, and inject performs only the Bundle null check.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class MessageLogActivityCreator{
  private MessageLogActivityCreator() {
  }

  public static MessageLogActivityCreator create() {
    MessageLogActivityCreator creator = new MessageLogActivityCreator();
    return creator;
  }

  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, MessageLogActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, MessageLogActivity.class);
    // Without FLAG_ACTIVITY_NEW_TASK, startActivity from an application or service context throws.
    // An Activity context keeps the new screen in its current task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * A Fragment host supplies its Context through getContext, and the result is delivered back to
   * that Fragment. Any other type of host is rejected with IllegalStateException.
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
    Intent intent = new Intent(context, MessageLogActivity.class);
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(MessageLogActivity host, Intent source) {
    Bundle extras = source.getExtras();
    // No extras are defined for this activity, so nothing follows this check.
    if (null == extras) {
      return;
    }
  }
}
