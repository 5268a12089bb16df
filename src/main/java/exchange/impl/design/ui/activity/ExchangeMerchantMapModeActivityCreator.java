/*
 * Launches ExchangeMerchantMapModeActivity with an optional ExchangeHomeListInfo and an optional
 * canOrder flag, then inject copies both into the activity. Values are set by chaining the two
 * setters on an instance from create before calling get; newIntent takes both as arguments and
 * returns the Intent unstarted. Each value is written only when non-null, under keys that inject
 * reads back unchanged.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import exchange.export.model.ExchangeHomeListInfo;

public final class ExchangeMerchantMapModeActivityCreator {
  private ExchangeHomeListInfo exchangeInfo;

  /**
   * Boxed so that unset can be told apart from false; when unset, no extra is written.
   */
  private Boolean canOrder;

  private ExchangeMerchantMapModeActivityCreator() {
  }

  public static ExchangeMerchantMapModeActivityCreator create() {
    return new ExchangeMerchantMapModeActivityCreator();
  }

  public ExchangeMerchantMapModeActivityCreator exchangeInfo(ExchangeHomeListInfo exchangeInfo) {
    this.exchangeInfo = exchangeInfo;
    return this;
  }

  /**
   * Returns this so calls can be chained, for example
   * create().exchangeInfo(info).canOrder(true).get(context).
   */
  public ExchangeMerchantMapModeActivityCreator canOrder(Boolean canOrder) {
    this.canOrder = canOrder;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull ExchangeHomeListInfo exchangeInfo,
      @NonNull Boolean canOrder) {
    final Intent intent = new Intent(context, ExchangeMerchantMapModeActivity.class);
    if (exchangeInfo != null) {
      intent.putExtra("exchangeInfo", exchangeInfo);
    }
    if (canOrder != null) {
      intent.putExtra("canOrder", canOrder);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeMerchantMapModeActivity.class);
    if (exchangeInfo != null) {
      intent.putExtra("exchangeInfo", exchangeInfo);
    }
    if (canOrder != null) {
      intent.putExtra("canOrder", canOrder);
    }
    // Android needs a new task when the starting context is not an Activity.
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
      // Reached for null or for any type other than Activity and support Fragment.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, ExchangeMerchantMapModeActivity.class);
    if (exchangeInfo != null) {
      intent.putExtra("exchangeInfo", exchangeInfo);
    }
    if (canOrder != null) {
      intent.putExtra("canOrder", canOrder);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeMerchantMapModeActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    // A missing Bundle, as when both values were null, leaves nothing to copy.
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("exchangeInfo")) {
      target.setExchangeInfo((ExchangeHomeListInfo) bundle.get("exchangeInfo"));
    }
    if (bundle.containsKey("canOrder")) {
      // Unboxes the stored Boolean; when the key is absent, the target keeps its own value.
      target.setCanOrder((boolean) bundle.get("canOrder"));
    }
  }
}
