/*
 * Starts ExchangeOrderDetailActivity with an order id and an integer identity, which inject sets
 * on the activity after launch. Both values are bound once in create; get starts the activity from
 * a Context, or for a result from an Activity or Fragment, and newIntent returns the Intent alone.
 * The keys orderId and identity are written here and read in inject, so they must match.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ExchangeOrderDetailActivityCreator {
  private String orderId;

  /**
   * Boxed, so null omits the extra and the target's identity stays unchanged.
   */
  private Integer identity;



  private ExchangeOrderDetailActivityCreator() {
  }

  public static ExchangeOrderDetailActivityCreator create(@NonNull String orderId,
      @NonNull Integer identity) {
    ExchangeOrderDetailActivityCreator creator = new ExchangeOrderDetailActivityCreator();
    creator.orderId = orderId;
    creator.identity = identity;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String orderId, @NonNull Integer identity) {
    final Intent intent = new Intent(context, ExchangeOrderDetailActivity.class);
    if (orderId != null) {
      intent.putExtra("orderId", orderId);
    }
    if (identity != null) {
      intent.putExtra("identity", identity);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeOrderDetailActivity.class);
    if (orderId != null) {
      intent.putExtra("orderId", orderId);
    }
    if (identity != null) {
      intent.putExtra("identity", identity);
    }
    // Required when the context is not an Activity, since there is no task to add the new screen
    // to.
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
      // Only Activity and support Fragment hosts can receive a result.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, ExchangeOrderDetailActivity.class);
    if (orderId != null) {
      intent.putExtra("orderId", orderId);
    }
    if (identity != null) {
      intent.putExtra("identity", identity);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeOrderDetailActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("orderId")) {
      target.setOrderId((java.lang.String) bundle.get("orderId"));
    }
    if (bundle.containsKey("identity")) {
      // Unboxes to int; this class writes the key only when identity is non-null, so the stored
      // value is an Integer.
      target.setIdentity((int) bundle.get("identity"));
    }
  }
}
