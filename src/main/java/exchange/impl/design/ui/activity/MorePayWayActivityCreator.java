/*
 * Launches MorePayWayActivity with up to three optional extras and copies them back into the
 * activity when it arrives. Callers either chain create, selectedReceiptWay and selectedCoinIdList
 * and then call a start method, or call newIntent directly. On the receiving side, inject is given
 * the arriving Intent and passes each extra to the matching setter. The string keys must stay
 * identical in newIntent, both start methods and inject, or that value is silently dropped.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import exchange.export.model.ReceiptWay;

import java.util.ArrayList;

public final class MorePayWayActivityCreator {
  private String waveRateId;
  private ArrayList<ReceiptWay> selectedReceiptWay;
  private ArrayList<String> selectedCoinIdList;

  private MorePayWayActivityCreator() {
  }

  /**
   * The rate id is set here instead of through a chained setter, so every builder carries it from
   * the start; null just leaves it out of the Intent.
   */
  public static MorePayWayActivityCreator create(@Nullable String waveRateId) {
    MorePayWayActivityCreator creator = new MorePayWayActivityCreator();
    creator.waveRateId = waveRateId;
    return creator;
  }

  /**
   * Setters run only for keys present in the extras, so a value omitted at launch leaves the
   * activity's current value alone; an Intent with no extras returns before any setter runs.
   */
  public static void inject(MorePayWayActivity target, Intent source) {
    Bundle bundle = source.getExtras();
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("waveRateId")) {
      target.setWaveRateId((java.lang.String)bundle.get("waveRateId"));
    }

    if (bundle.containsKey("selectedReceiptWay")) {
      target.setSelectedReceiptWay((java.util.ArrayList<exchange.export.model.ReceiptWay>)bundle.get("selectedReceiptWay"));
    }

    if (bundle.containsKey("selectedCoinIdList")) {
      target.setSelectedCoinIdList((java.util.ArrayList<java.lang.String>)bundle.get("selectedCoinIdList"));
    }
  }

  /**
   * Builds the same extras as the start methods without launching, for example newIntent(ctx,
   * "r1", null, coins) carries only waveRateId and selectedCoinIdList.
   */
  public static Intent newIntent(@NonNull Context context, @Nullable String waveRateId,
      @Nullable ArrayList<ReceiptWay> selectedReceiptWay,
      @Nullable ArrayList<String> selectedCoinIdList) {
    Intent intent = new Intent(context, MorePayWayActivity.class);
    if (waveRateId != null) {
      intent.putExtra("waveRateId", waveRateId);
    }

    if (selectedReceiptWay != null) {
      intent.putExtra("selectedReceiptWay", selectedReceiptWay);
    }

    if (selectedCoinIdList != null) {
      intent.putExtra("selectedCoinIdList", selectedCoinIdList);
    }

    return intent;
  }

  public MorePayWayActivityCreator selectedCoinIdList(ArrayList<String> selectedCoinIdList) {
    this.selectedCoinIdList = selectedCoinIdList;
    return this;
  }

  public MorePayWayActivityCreator selectedReceiptWay(
      ArrayList<ReceiptWay> selectedReceiptWay) {
    this.selectedReceiptWay = selectedReceiptWay;
    return this;
  }

  public void start(@Nullable Context context) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, MorePayWayActivity.class);
    if (waveRateId != null) {
      intent.putExtra("waveRateId", waveRateId);
    }
    if (selectedReceiptWay != null) {
      intent.putExtra("selectedReceiptWay", selectedReceiptWay);
    }
    if (selectedCoinIdList != null) {
      intent.putExtra("selectedCoinIdList", selectedCoinIdList);
    }

    // A non-Activity context such as an application context has no task to push onto, so Android
    // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Unlike start(Context), an unsupported host is not ignored: anything other than an Activity or
   * support Fragment throws before an Intent is built.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Activity)objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, MorePayWayActivity.class);
    if (waveRateId != null) {
      intent.putExtra("waveRateId", waveRateId);
    }
    if (selectedReceiptWay != null) {
      intent.putExtra("selectedReceiptWay", selectedReceiptWay);
    }
    if (selectedCoinIdList != null) {
      intent.putExtra("selectedCoinIdList", selectedCoinIdList);
    }

    // Calling startActivityForResult on the host itself sends the result with requestCode back to
    // that same Activity or Fragment.
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
