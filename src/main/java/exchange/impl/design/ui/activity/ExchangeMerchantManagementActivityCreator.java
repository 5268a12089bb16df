/*
 * Starts ExchangeMerchantManagementActivity, which receives no extras, through three entry points:
 * get from any Context, get for a result from an Activity or support Fragment, and newIntent,
 * which only builds the Intent. inject returns early on a missing Bundle and otherwise reads
 * nothing.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ExchangeMerchantManagementActivityCreator {
  private ExchangeMerchantManagementActivityCreator() {
  }

  public static ExchangeMerchantManagementActivityCreator create() {
    return new ExchangeMerchantManagementActivityCreator();
  }

  public static Intent newIntent(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeMerchantManagementActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeMerchantManagementActivity.class);
    // Application or service contexts lack a task, so Android requires a new one.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * requestCode is handed to startActivityForResult so the host can match the reply in
   * onActivityResult.
   */
  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // The fragment must be attached; a detached fragment yields no context.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, ExchangeMerchantManagementActivity.class);
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeMerchantManagementActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
  }
}
