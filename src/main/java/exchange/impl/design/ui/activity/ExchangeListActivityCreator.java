/*
 * Launches ExchangeListActivity with one ExchangeHomeListInfo extra and restores that object into
 * the activity through inject. The value is fixed when create is called; get starts the activity
 * from a Context, or for a result from an Activity or Fragment, while newIntent returns the Intent
 * for the caller to start. The extra key exchangeInfo must stay identical in the writers and in
 * inject.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import exchange.export.model.ExchangeHomeListInfo;

public final class ExchangeListActivityCreator {
  /**
   * Null means the extra is omitted and inject leaves the target untouched.
   */
  private ExchangeHomeListInfo exchangeInfo;



  private ExchangeListActivityCreator() {
  }

  public static ExchangeListActivityCreator create(@NonNull ExchangeHomeListInfo exchangeInfo) {
    ExchangeListActivityCreator creator = new ExchangeListActivityCreator();
    creator.exchangeInfo = exchangeInfo;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull ExchangeHomeListInfo exchangeInfo) {
    final Intent intent = new Intent(context, ExchangeListActivity.class);
    if (exchangeInfo != null) {
      intent.putExtra("exchangeInfo", exchangeInfo);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeListActivity.class);
    if (exchangeInfo != null) {
      intent.putExtra("exchangeInfo", exchangeInfo);
    }
    // Without this flag, starting from a non-Activity context fails at run time.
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
      context = ((Fragment) objectHost).getContext();
    } else {
      // Thrown for any host that is neither an Activity nor a Fragment, null included.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, ExchangeListActivity.class);
    if (exchangeInfo != null) {
      intent.putExtra("exchangeInfo", exchangeInfo);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeListActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("exchangeInfo")) {
      // bundle.get returns Object, so the cast must name the type that was put.
      target.setExchangeInfo((ExchangeHomeListInfo) bundle.get("exchangeInfo"));
    }
  }
}
