/*
 * Sends one optional ExchangeHomeListInfo to GoodsSelectionActivity under the "exchangeInfo"
 * extra, and inject reads it back into setExchangeInfo. create(info) fixes the value, and start or
 * newIntent write it only when it is non-null.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import exchange.export.model.ExchangeHomeListInfo;

/**
 * The single field is set once in create and never changed, so one creator always launches with
 * the same object.
 */
public final class GoodsSelectionActivityCreator {
  private ExchangeHomeListInfo exchangeInfo;

  private GoodsSelectionActivityCreator() {
  }

  public static GoodsSelectionActivityCreator create(
      @Nullable ExchangeHomeListInfo exchangeInfo) {
    GoodsSelectionActivityCreator result = new GoodsSelectionActivityCreator();
    result.exchangeInfo = exchangeInfo;
    return result;
  }

  /**
   * An absent key or missing extras leave the target untouched. A value of another class under
   * "exchangeInfo" throws ClassCastException.
   */
  public static void inject(GoodsSelectionActivity target, Intent src) {
    Bundle arguments = src.getExtras();
    if (arguments == null) return;
    if (arguments.containsKey("exchangeInfo")) {
       target.setExchangeInfo((ExchangeHomeListInfo)arguments.get("exchangeInfo"));
    }
  }

  public static Intent newIntent(@NonNull Context context,
      @Nullable ExchangeHomeListInfo exchangeInfo) {
    Intent intent = new Intent(context, GoodsSelectionActivity.class);
    if (exchangeInfo != null) intent.putExtra("exchangeInfo",exchangeInfo);
    return intent;
  }

  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, GoodsSelectionActivity.class);
    if (exchangeInfo != null) intent.putExtra("exchangeInfo", exchangeInfo);
    // A non-Activity context needs a new task for the launch, so the flag is added only then.
    if ( !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * The host must be an Activity or an attached support Fragment. Any other object throws
   * IllegalStateException.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, GoodsSelectionActivity.class);
    if (exchangeInfo != null) intent.putExtra("exchangeInfo", exchangeInfo);
    // Dispatching through the host routes the result to its onActivityResult with requestCode.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
