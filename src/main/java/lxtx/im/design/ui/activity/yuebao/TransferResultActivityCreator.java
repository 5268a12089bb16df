/*
 * Builds Intents for TransferResultActivity that carry a transferType and an amount string, and
 * unpacks them again in inject. A caller either gets a bare Intent from newIntent, or calls create
 * and then a get overload to start the activity, optionally waiting for a result. The extra keys
 * written by newIntent and get must match the keys that inject checks.
 */
package lxtx.im.design.ui.activity.yuebao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 转币 - 结果页面
 */
public final class TransferResultActivityCreator {
  private Integer transferType;
  private String amount;

  private TransferResultActivityCreator() {
  }

  /**
   * Both values are fixed here; with the private constructor, create is the only way to build an
   * instance.
   */
  public static TransferResultActivityCreator create(@NonNull Integer transferType,
      @NonNull String amount) {
    TransferResultActivityCreator creator = new TransferResultActivityCreator();
    creator.transferType = transferType;
    creator.amount = amount;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context,
      @NonNull Integer transferType, @NonNull String amount) {
    Intent intent = new Intent(context, TransferResultActivity.class);
    if (transferType != null) {
      intent.putExtra("transferType", transferType);
    }
    // The amount travels as a String extra, so inject casts it back to String.
    if (amount != null) {
      intent.putExtra("amount", amount);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, TransferResultActivity.class);
    if (transferType != null) {
      intent.putExtra("transferType", transferType);
    }
    if (amount != null) {
      intent.putExtra("amount", amount);
    }
    // FLAG_ACTIVITY_NEW_TASK is needed only when the Context is not an Activity, for example an
    // Application Context.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * @param objectHost currently just support objectHost as activity and fragment;
   */
  public void get(Object objectHost, int requestCode) {
    // Only an Activity or a support Fragment is accepted. The host's own startActivityForResult is
    // used, so the result comes back to that host.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, TransferResultActivity.class);
    if (transferType != null) {
      intent.putExtra("transferType", transferType);
    }
    if (amount != null) {
      intent.putExtra("amount", amount);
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
  public static void inject(TransferResultActivity senderActivity, Intent intentObject) {
    final Bundle bundleExtra = intentObject.getExtras();
    if (null == bundleExtra) {
      return;
    }
    if (bundleExtra.containsKey("transferType")) {
      senderActivity.setTransferType((int)bundleExtra.get("transferType"));
    }
    if (bundleExtra.containsKey("amount")) {
      senderActivity.setAmount((String)bundleExtra.get("amount"));
    }
  }
}
