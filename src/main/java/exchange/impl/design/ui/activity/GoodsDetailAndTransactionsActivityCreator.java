/*
 * Passes a goods id, an optional show-detail flag and an optional ExchangeOrderDetail to
 * GoodsDetailAndTransactionsActivity as intent extras. A caller starts with create(goodsId), can
 * chain showDetail and goodsDetail, then launches through a get overload; newIntent builds the
 * same extras without launching. On arrival, inject copies each extra that is present onto the
 * activity through its setters. It uses the same keys "goodsId", "showDetail" and "goodsDetail"
 * that all three builders write.
 */
package exchange.impl.design.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import exchange.impl.model.ExchangeOrderDetail;

public final class GoodsDetailAndTransactionsActivityCreator {

    /**
     * Boxed so that null means "not set": a null field writes no extra, and inject then leaves the
     * activity's own value alone.
     */
    private Boolean showDetail;

    private ExchangeOrderDetail goodsDetail;

    private String goodsId;

    private GoodsDetailAndTransactionsActivityCreator() {
    }

    public static GoodsDetailAndTransactionsActivityCreator create(@NonNull String goodsId) {

        GoodsDetailAndTransactionsActivityCreator creator = new GoodsDetailAndTransactionsActivityCreator();
        // goodsId is the only value given at creation; showDetail and goodsDetail stay null unless
        // their builder methods are called.
        creator.goodsId = goodsId;
        return creator;
    }

    public GoodsDetailAndTransactionsActivityCreator showDetail(Boolean showDetail) {

        this.showDetail = showDetail;
        // Returns this so calls chain, e.g.
        // create(id).showDetail(true).goodsDetail(detail).get(context).
        return this;
    }

    public GoodsDetailAndTransactionsActivityCreator goodsDetail(ExchangeOrderDetail goodsDetail) {

        this.goodsDetail = goodsDetail;
        return this;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String goodsId, @NonNull Boolean showDetail, @NonNull ExchangeOrderDetail goodsDetail) {

        Intent intent = new Intent(context, GoodsDetailAndTransactionsActivity.class);
        // Each extra is written only when non-null, so a missing argument becomes a missing key
        // rather than a stored null.
        if (goodsId != null) {
            intent.putExtra("goodsId", goodsId);
        }
        if (showDetail != null) {
            intent.putExtra("showDetail", showDetail);
        }
        if (goodsDetail != null) {
            intent.putExtra("goodsDetail", goodsDetail);
        }
        return intent;
    }

    public void get(@NonNull Context context) {

        Intent intent = new Intent(context, GoodsDetailAndTransactionsActivity.class);
        if (goodsId != null) {
            intent.putExtra("goodsId", goodsId);
        }
        if (showDetail != null) {
            intent.putExtra("showDetail", showDetail);
        }
        if (goodsDetail != null) {
            intent.putExtra("goodsDetail", goodsDetail);
        }
        // A non-activity context has no task to launch into, so the new task flag is needed there;
        // an Activity starts the screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {

        Context context;
        boolean isActivity;
        // Hosts other than an Activity or support Fragment cannot receive the result and are
        // rejected with IllegalStateException.
        if (objectHost instanceof android.app.Activity) {
            isActivity = true;
            context = (android.app.Activity) objectHost;
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            isActivity = false;
            context = ((android.support.v4.app.Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, GoodsDetailAndTransactionsActivity.class);
        // These extras match newIntent and get(Context), so all three launch paths deliver the
        // same data to the activity.
        if (goodsId != null) {
            intent.putExtra("goodsId", goodsId);
        }
        if (showDetail != null) {
            intent.putExtra("showDetail", showDetail);
        }
        if (goodsDetail != null) {
            intent.putExtra("goodsDetail", goodsDetail);
        }
        if (isActivity) {
            ((android.app.Activity) objectHost).startActivityForResult(intent, requestCode);
        } else {
            if (objectHost instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void inject(GoodsDetailAndTransactionsActivity target, Intent intent) {

        Bundle bundle;
        // An intent with no extras at all leaves every field on the activity at its default.
        if ((bundle = intent.getExtras()) == null) {
            return;
        }
        // The containsKey checks mean only extras that were actually written reach the setters.
        if (bundle.containsKey("goodsId")) {
            target.setGoodsId((String) bundle.get("goodsId"));
        }
        if (bundle.containsKey("showDetail")) {
            // showDetail is stored as a boolean extra and unboxed here for the setter.
            target.setShowDetail((boolean) bundle.get("showDetail"));
        }
        if (bundle.containsKey("goodsDetail")) {
            target.setGoodsDetail((ExchangeOrderDetail) bundle.get("goodsDetail"));
        }
    }
}
