/*
 * Starts ExchangeHomeActivity, which takes no extras, either directly, for a result, or by handing
 * back the bare Intent from newIntent. inject reads nothing; it only returns early when the Intent
 * has no extras.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ExchangeHomeActivityCreator {
  private ExchangeHomeActivityCreator() {
  }

  public static ExchangeHomeActivityCreator create() {
    return new ExchangeHomeActivityCreator();
  }

  public static Intent newIntent(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeHomeActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeHomeActivity.class);
    // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // This is a support-library Fragment, and it must be attached for the context to be
      // non-null.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, ExchangeHomeActivity.class);
    // The result is delivered to whichever host started the activity, Activity or Fragment.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeHomeActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
  }
}
