/*
 * Builds and fires the launch Intent for DepositActivity with one optional Boolean extra, and
 * reads that extra back on the receiving side through inject. A caller gets an instance from
 * create and then calls one of the get overloads; newIntent builds the same Intent without
 * starting anything. Every builder writes the extra under the key apply and inject reads that same
 * key, so the two must change together.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class DepositActivityCreator {
  /**
   * Null means no extra is written, so inject leaves the target's value unchanged.
   */
  private Boolean apply;



  private DepositActivityCreator() {
  }

  public static DepositActivityCreator create(@NonNull Boolean apply) {
    DepositActivityCreator creator = new DepositActivityCreator();
    creator.apply = apply;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Boolean apply) {
    final Intent intent = new Intent(context, DepositActivity.class);
    if (apply != null) {
      intent.putExtra("apply", apply);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, DepositActivity.class);
    if (apply != null) {
      intent.putExtra("apply", apply);
    }
    // Starting an activity from a non-Activity context, such as the application context, needs a
    // new task, which Android otherwise rejects.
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
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, DepositActivity.class);
    if (apply != null) {
      intent.putExtra("apply", apply);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(DepositActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("apply")) {
      // The cast unboxes the stored Boolean; this class writes the key only when the value is
      // non-null.
      target.setApply((boolean) bundle.get("apply"));
    }
  }
}
