/*
 * Passes two strings, oppositeName and oppositeHeadUrl, to SelectContactsActivity as intent extras
 * and restores them there. create fills both fields, the get overloads build and start the intent,
 * newIntent builds it without starting it, and inject, given the activity's intent, calls the two
 * setters for whichever keys are present.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class SelectContactsActivityCreator {
  private String oppositeName;
  private String oppositeHeadUrl;

  private SelectContactsActivityCreator() {
  }

  public static SelectContactsActivityCreator create(@NonNull String oppositeName,
      @NonNull String oppositeHeadUrl) {
    final SelectContactsActivityCreator builder = new SelectContactsActivityCreator();
    builder.oppositeName = oppositeName;
    builder.oppositeHeadUrl = oppositeHeadUrl;
    return builder;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String oppositeName,
      @NonNull String oppositeHeadUrl) {
    Intent intent = new Intent(context, SelectContactsActivity.class);
    // A null argument is skipped, so its key is absent and inject leaves that field unchanged.
    if (oppositeName != null) {
      intent.putExtra("oppositeName", oppositeName);
    }
    if (oppositeHeadUrl != null) {
      intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, SelectContactsActivity.class);
    if (oppositeName != null) {
      intent.putExtra("oppositeName", oppositeName);
    }
    if (oppositeHeadUrl != null) {
      intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
    }
    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
    // Activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    // Only an Activity or a support Fragment can receive a result; other hosts, null included,
    // throw IllegalStateException before any intent is built, and a Fragment must be attached so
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

    Intent intent = new Intent(context, SelectContactsActivity.class);
    if (oppositeName != null) {
      intent.putExtra("oppositeName", oppositeName);
    }
    if (oppositeHeadUrl != null) {
      intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
    }

    // The host starts the activity itself, so the result for requestCode returns to that host.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(SelectContactsActivity instance, Intent intent) {
    Bundle bundle = intent.getExtras();
    // An intent with no extras leaves both fields of the activity unset.
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("oppositeName")) {
      String oppositeName = (String) bundle.get("oppositeName");
      instance.setOppositeName(oppositeName);
    }
    if (bundle.containsKey("oppositeHeadUrl")) {
      String oppositeHeadUrl = (String) bundle.get("oppositeHeadUrl");
      instance.setOppositeHeadUrl(oppositeHeadUrl);
    }
  }
}
