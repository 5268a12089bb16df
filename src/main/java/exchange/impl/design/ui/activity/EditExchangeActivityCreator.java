/*
 * Launches EditExchangeActivity with an optional order detail and an optional currency entry, then
 * copies both back into the activity on arrival. Values are set fluently on an instance from
 * create before a get call; newIntent does the same from its arguments and returns the Intent
 * unstarted. Each value travels as an Intent extra under its own key and inject reads those same
 * keys, so a key renamed on one side silently stops the value arriving.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import exchange.impl.model.ExchangeCurrencyList;
import exchange.impl.model.ExchangeOrderDetail;

public final class EditExchangeActivityCreator {
  private ExchangeOrderDetail goodsInfo;

  private ExchangeCurrencyList.CurrencyEntity currency;

  private EditExchangeActivityCreator() {
  }

  public static EditExchangeActivityCreator create() {
    return new EditExchangeActivityCreator();
  }

  public EditExchangeActivityCreator goodsInfo(ExchangeOrderDetail goodsInfo) {
    this.goodsInfo = goodsInfo;
    return this;
  }

  public EditExchangeActivityCreator currency(ExchangeCurrencyList.CurrencyEntity currency) {
    this.currency = currency;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull ExchangeOrderDetail goodsInfo,
      @NonNull ExchangeCurrencyList.CurrencyEntity currency) {
    final Intent intent = new Intent(context, EditExchangeActivity.class);
    if (goodsInfo != null) {
      intent.putExtra("goodsInfo", goodsInfo);
    }
    if (currency != null) {
      intent.putExtra("currency", currency);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, EditExchangeActivity.class);
    if (goodsInfo != null) {
      intent.putExtra("goodsInfo", goodsInfo);
    }
    if (currency != null) {
      intent.putExtra("currency", currency);
    }
    // A non-Activity context has no task to join, so the new activity must start in a new task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host must be an Activity or a support Fragment; the result comes back to that host's
   * onActivityResult with requestCode.
   */
  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // This is only valid while the fragment is attached, since getContext() is null otherwise.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, EditExchangeActivity.class);
    if (goodsInfo != null) {
      intent.putExtra("goodsInfo", goodsInfo);
    }
    if (currency != null) {
      intent.putExtra("currency", currency);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(EditExchangeActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    // An absent key keeps whatever the target already holds rather than clearing it.
    if (bundle.containsKey("goodsInfo")) {
      target.setGoodsInfo((ExchangeOrderDetail) bundle.get("goodsInfo"));
    }
    if (bundle.containsKey("currency")) {
      target.setCurrency((ExchangeCurrencyList.CurrencyEntity) bundle.get("currency"));
    }
  }
}
