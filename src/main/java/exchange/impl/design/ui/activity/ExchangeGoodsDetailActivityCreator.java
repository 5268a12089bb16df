/*
 * Starts ExchangeGoodsDetailActivity with two string ids and injects them into the activity when
 * it is created from the Intent. Both ids are fixed at create time; get starts the activity
 * directly or for a result, and newIntent only builds the Intent. The keys goodsId and
 * settlementId are shared between the writers and inject.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ExchangeGoodsDetailActivityCreator {
  /**
   * Null skips the extra, so inject then leaves the target's id as it was.
   */
  private String goodsId;

  private String settlementId;

  private ExchangeGoodsDetailActivityCreator() {
  }

  public static ExchangeGoodsDetailActivityCreator create(@NonNull String goodsId,
      @NonNull String settlementId) {
    ExchangeGoodsDetailActivityCreator creator = new ExchangeGoodsDetailActivityCreator();
    creator.goodsId = goodsId;
    creator.settlementId = settlementId;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String goodsId,
      @NonNull String settlementId) {
    final Intent intent = new Intent(context, ExchangeGoodsDetailActivity.class);
    if (goodsId != null) {
      intent.putExtra("goodsId", goodsId);
    }
    if (settlementId != null) {
      intent.putExtra("settlementId", settlementId);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, ExchangeGoodsDetailActivity.class);
    if (goodsId != null) {
      intent.putExtra("goodsId", goodsId);
    }
    if (settlementId != null) {
      intent.putExtra("settlementId", settlementId);
    }
    // Android requires this flag when starting an activity from outside an Activity, for example
    // from a service or the application context.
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
      // Any other host, null included, fails here before an Intent is built.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, ExchangeGoodsDetailActivity.class);
    if (goodsId != null) {
      intent.putExtra("goodsId", goodsId);
    }
    if (settlementId != null) {
      intent.putExtra("settlementId", settlementId);
    }
    // One of these branches always runs, because any other host already threw above.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeGoodsDetailActivity target, Intent intent) {
    // getExtras() gives null when no extras were put, for example when newIntent is called with
    // both ids null.
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("goodsId")) {
      target.setGoodsId((java.lang.String) bundle.get("goodsId"));
    }
    if (bundle.containsKey("settlementId")) {
      target.setSettlementId((java.lang.String) bundle.get("settlementId"));
    }
  }
}
