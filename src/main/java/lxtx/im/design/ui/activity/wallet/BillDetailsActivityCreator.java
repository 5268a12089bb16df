/*
 * Builds and launches the intent that opens BillDetailsActivity for one TransactionDetails object,
 * with an optional Boolean flag named isAssetActivityInto. The required transaction is supplied to
 * create, and the flag is supplied by chaining isAssetActivityInto(...) before a get call. Both
 * values are written as extras under "transaction" and "isAssetActivityInto". inject reads them
 * back onto the activity through its setters.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.wallet.TransactionDetails;

public final class BillDetailsActivityCreator {

  private TransactionDetails transaction;
  /**
   * Boxed, so it can stay null when the chained setter is never called; in that case the extra is
   * omitted and the activity's setter is never invoked.
   */
  private Boolean isAssetActivityInto;

  private BillDetailsActivityCreator() {
  }

  public static BillDetailsActivityCreator create(@NonNull TransactionDetails transaction) {
    BillDetailsActivityCreator creator = new BillDetailsActivityCreator();
    creator.transaction = transaction;
    return creator;
  }

  /**
   * Chained setter that returns this, so a call reads
   * create(transaction).isAssetActivityInto(true).get(context). It must run before get, because
   * get reads the field when building the intent.
   */
  public BillDetailsActivityCreator isAssetActivityInto(Boolean isAssetActivityInto) {
    this.isAssetActivityInto = isAssetActivityInto;
    return this;
  }

  /**
   * Static variant taking every value at once. Null arguments are skipped rather than rejected, so
   * passing null for the flag gives the same intent as never setting it.
   */
  public static Intent newIntent(@NonNull Context context, @NonNull TransactionDetails transaction, @NonNull Boolean isAssetActivityInto) {
    Intent intent = new Intent(context, BillDetailsActivity.class);
    if (transaction != null) {
      intent.putExtra("transaction", transaction);
    }
    if (isAssetActivityInto != null) {
      intent.putExtra("isAssetActivityInto", isAssetActivityInto);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, BillDetailsActivity.class);
    if (transaction != null) {
      intent.putExtra("transaction", transaction);
    }
    if (isAssetActivityInto != null) {
      intent.putExtra("isAssetActivityInto", isAssetActivityInto);
    }
    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK before Android will start an activity
    // from it, so the flag is added only then.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * Starts BillDetailsActivity for a result from an Activity or support Fragment, so the host's
   * onActivityResult sees requestCode. Any other host type throws IllegalStateException.
   */
  public void get(Object objectHost, int requestCode) {
    Context context;
    boolean isActivity = objectHost instanceof Activity;
    if (isActivity){
        context = (Context) objectHost;
    } else {
        if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        }else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
    }

    Intent intent = new Intent(context, BillDetailsActivity.class);
    if (transaction != null) {
      intent.putExtra("transaction", transaction);
    }
    if (isAssetActivityInto != null) {
      intent.putExtra("isAssetActivityInto", isAssetActivityInto);
    }

    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  /**
   * Copies extras from the launch intent onto the activity. A missing Bundle ends the method, and
   * each key is applied only when present.
   */
  public static void inject(BillDetailsActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

    if (extras.containsKey("transaction")) {
      target.setTransaction(
        (lxtx.im.model.wallet.TransactionDetails) extras.get("transaction")
      );
    }
    // The (boolean) cast unboxes the stored Boolean. Because the launch side writes the key only
    // for a non-null value, a present key holds true or false.
    if (extras.containsKey("isAssetActivityInto")) {
      target.setAssetActivityInto(
        (boolean) extras.get("isAssetActivityInto")
      );
    }

  }
}
