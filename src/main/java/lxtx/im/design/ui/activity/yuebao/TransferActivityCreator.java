/*
 * Builds Intents for TransferActivity that carry three extras, transferType, coinId and coinName,
 * and reads them back on the receiving side. A caller can use newIntent to get a bare Intent. It
 * can also call create and then one of the two get overloads, which start the activity directly or
 * for a result. inject is the matching reader: the activity passes its incoming Intent, and each
 * extra that is present goes to the activity's setter. The key strings must stay identical across
 * the writing and reading methods.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 转币 - 转币页面
 */
public final class TransferActivityCreator {
  private Integer transferType;
  private String coinId;
  private String coinName;

  private TransferActivityCreator() {
  }

  /**
   * Sets all three fields in one step; the constructor is private, so this is the only way to get
   * an instance.
   */
  public static TransferActivityCreator create(@NonNull Integer transferType,
      @NonNull String coinId, @NonNull String coinName) {
    TransferActivityCreator creator = new TransferActivityCreator();
    creator.transferType = transferType;
    creator.coinId = coinId;
    creator.coinName = coinName;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context,
      @NonNull Integer transferType, @NonNull String coinId, @NonNull String coinName) {
    Intent intent = new Intent(context, TransferActivity.class);
    // A null value is left out of the Intent rather than stored, so inject later skips that
    // setter.
    if (transferType != null) {
      intent.putExtra("transferType", transferType);
    }
    if (coinId != null) {
      intent.putExtra("coinId", coinId);
    }
    if (coinName != null) {
      intent.putExtra("coinName", coinName);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, TransferActivity.class);
    if (transferType != null) {
      intent.putExtra("transferType", transferType);
    }
    if (coinId != null) {
      intent.putExtra("coinId", coinId);
    }
    if (coinName != null) {
      intent.putExtra("coinName", coinName);
    }
    // Starting an activity from a Context that is not an Activity, such as an Application or
    // Service, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * @param objectHost currently just support objectHost as activity and fragment;
   */
  public void get(Object objectHost, int requestCode) {
    // The host supplies both the Context used to build the Intent and the startActivityForResult
    // that receives the result. Any other host type throws before an Intent is built.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, TransferActivity.class);
    if (transferType != null) {
      intent.putExtra("transferType", transferType);
    }
    if (coinId != null) {
      intent.putExtra("coinId", coinId);
    }
    if (coinName != null) {
      intent.putExtra("coinName", coinName);
    }
    if (isActivity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Injects the intent extras into the activity.
   */
  public static void inject(TransferActivity senderActivity, Intent intentObject) {
    // With no extras at all, nothing was passed, so the activity keeps its field defaults.
    final Bundle bundleExtra = intentObject.getExtras();
    if (null == bundleExtra) {
      return;
    }
    if (bundleExtra.containsKey("transferType")) {
      senderActivity.setTransferType((int)bundleExtra.get("transferType"));
    }
    if (bundleExtra.containsKey("coinId")) {
      senderActivity.setCoinId((String)bundleExtra.get("coinId"));
    }
    if (bundleExtra.containsKey("coinName")) {
      senderActivity.setCoinName((String)bundleExtra.get("coinName"));
    }
  }
}
