/*
 * Launches ReceiptManagementActivity with five optional extras and restores them into the activity
 * on arrival. A builder from create gathers showType, requestPayTypes, coinsList, coinId and
 * haveHeader through chained setters, and a start method then builds the Intent; newIntent builds
 * the same Intent from plain arguments. inject reads each key back and hands it to the activity's
 * setter. A key renamed in one place but not the others makes that value disappear without error.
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

public final class ReceiptManagementActivityCreator {
  private Integer showType;
  private ArrayList<ReceiptWay> requestPayTypes;
  private ArrayList<String> coinsList;
  private String coinId;
  private Boolean haveHeader;

  private ReceiptManagementActivityCreator() {
  }

  public static ReceiptManagementActivityCreator create() {
    return new ReceiptManagementActivityCreator();
  }

  /**
   * Only keys present in the Bundle reach a setter, so anything the launcher left out keeps the
   * activity's own value; with no extras the method returns before touching the target.
   */
  public static void inject(ReceiptManagementActivity target, Intent source) {
    Bundle bundle = source.getExtras();
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("showType")) {
      // Unboxes the stored Integer; this class writes the key only for a non-null value, so a key
      // it wrote is never null here.
      target.setShowType((int)bundle.get("showType"));
    }

    if (bundle.containsKey("requestPayTypes")) {
      target.setRequestPayTypes((java.util.ArrayList<exchange.export.model.ReceiptWay>)bundle.get("requestPayTypes"));
    }

    if (bundle.containsKey("coinsList")) {
      target.setCoinsList((java.util.ArrayList<java.lang.String>)bundle.get("coinsList"));
    }

    if (bundle.containsKey("coinId")) {
      target.setCoinId((java.lang.String)bundle.get("coinId"));
    }

    if (bundle.containsKey("haveHeader")) {
      // The haveHeader extra is unboxed to boolean under the same non-null rule as showType.
      target.setHaveHeader((boolean)bundle.get("haveHeader"));
    }
  }

  /**
   * Each nullable argument is written only when non-null; for example newIntent(ctx, 1, null,
   * null, "c1", true) yields extras showType = 1, coinId = "c1" and haveHeader = true, and inject
   * then calls just those three setters.
   */
  public static Intent newIntent(@NonNull Context context, @Nullable Integer showType,
      @Nullable ArrayList<ReceiptWay> requestPayTypes, @Nullable ArrayList<String> coinsList,
      @Nullable String coinId, @Nullable Boolean haveHeader) {
    Intent intent = new Intent(context, ReceiptManagementActivity.class);
    if (showType != null) {
      intent.putExtra("showType", showType);
    }

    if (requestPayTypes != null) {
      intent.putExtra("requestPayTypes", requestPayTypes);
    }

    if (coinsList != null) {
      intent.putExtra("coinsList", coinsList);
    }

    if (coinId != null) {
      intent.putExtra("coinId", coinId);
    }

    if (haveHeader != null) {
      intent.putExtra("haveHeader", haveHeader);
    }

    return intent;
  }

  /**
   * Each chained setter stores its value and returns the same builder; passing null clears the
   * field so that extra is left out at launch.
   */
  public ReceiptManagementActivityCreator coinId(String coinId) {
    this.coinId = coinId;
    return this;
  }

  public ReceiptManagementActivityCreator coinsList(ArrayList<String> coinsList) {
    this.coinsList = coinsList;
    return this;
  }

  public ReceiptManagementActivityCreator haveHeader(Boolean haveHeader) {
    this.haveHeader = haveHeader;
    return this;
  }

  public ReceiptManagementActivityCreator requestPayTypes(
      ArrayList<ReceiptWay> requestPayTypes) {
    this.requestPayTypes = requestPayTypes;
    return this;
  }

  public ReceiptManagementActivityCreator showType(Integer showType) {
    this.showType = showType;
    return this;
  }

  /**
   * A null context makes this a no-op rather than an error.
   */
  public void start(@Nullable Context context) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, ReceiptManagementActivity.class);
    if (showType != null) {
      intent.putExtra("showType", showType);
    }
    if (requestPayTypes != null) {
      intent.putExtra("requestPayTypes", requestPayTypes);
    }
    if (coinsList != null) {
      intent.putExtra("coinsList", coinsList);
    }
    if (coinId != null) {
      intent.putExtra("coinId", coinId);
    }
    if (haveHeader != null) {
      intent.putExtra("haveHeader", haveHeader);
    }

    // An application or service context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
    // needed before startActivity is allowed from it.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Unlike start(Context), an unsupported host throws IllegalStateException rather than being
   * ignored, and it does so before any Intent is built.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Activity)objectHost;
    } else if (objectHost instanceof Fragment) {
      // For a Fragment host the Context for the Intent comes from the fragment, while the launch
      // itself still goes through the fragment below.
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, ReceiptManagementActivity.class);
    if (showType != null) {
      intent.putExtra("showType", showType);
    }
    if (requestPayTypes != null) {
      intent.putExtra("requestPayTypes", requestPayTypes);
    }
    if (coinsList != null) {
      intent.putExtra("coinsList", coinsList);
    }
    if (coinId != null) {
      intent.putExtra("coinId", coinId);
    }
    if (haveHeader != null) {
      intent.putExtra("haveHeader", haveHeader);
    }

    // Launching through the host itself returns the result with requestCode to that same Activity
    // or Fragment.
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
