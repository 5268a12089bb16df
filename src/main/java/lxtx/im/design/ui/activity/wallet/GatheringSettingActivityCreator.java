/*
 * Builds and launches the intent that opens GatheringSettingActivity with a list of WalletCoins
 * stored under the key "receiptCoinList", and copies that list back onto the activity.
 * create(list) stores the list, and get starts the activity plainly or for a result. newIntent
 * returns the intent without starting it. inject reads the list from the launch intent under the
 * same key.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import wallet.export.model.WalletCoins;

public final class GatheringSettingActivityCreator {

  /**
   * Held as an ArrayList rather than a List because ArrayList implements Serializable, which lets
   * putExtra accept it directly.
   */
  private ArrayList<WalletCoins> receiptCoinList;

  private GatheringSettingActivityCreator() {
  }

  public static GatheringSettingActivityCreator create(@NonNull ArrayList<WalletCoins> receiptCoinList) {
    GatheringSettingActivityCreator creator = new GatheringSettingActivityCreator();
    creator.receiptCoinList = receiptCoinList;
    return creator;
  }

  /**
   * The list goes through Intent.putExtra(String, Serializable), so it is serialized into the
   * intent rather than passed by reference. A null list is skipped and leaves the key absent.
   */
  public static Intent newIntent(@NonNull Context context, @NonNull ArrayList<WalletCoins> receiptCoinList) {
    Intent intent = new Intent(context, GatheringSettingActivity.class);
    if (receiptCoinList != null) {
      intent.putExtra("receiptCoinList", receiptCoinList);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, GatheringSettingActivity.class);
    if (receiptCoinList != null) {
      intent.putExtra("receiptCoinList", receiptCoinList);
    }
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context, so
    // the flag is added only when the context is not an Activity.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * An Activity or support Fragment host gets the result under requestCode; any other object
   * throws IllegalStateException.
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

    Intent intent = new Intent(context, GatheringSettingActivity.class);
    if (receiptCoinList != null) {
      intent.putExtra("receiptCoinList", receiptCoinList);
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
   * Returns when the intent carries no extras. Otherwise it restores the list only if the key is
   * present.
   */
  public static void inject(GatheringSettingActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

    // The cast is unchecked: the type check covers only ArrayList, so an element that is not a
    // WalletCoins would fail later, when that element is read as one.
    if (extras.containsKey("receiptCoinList")) {
      target.setReceiptCoinList(
        (ArrayList<wallet.export.model.WalletCoins>) extras.get("receiptCoinList")
      );
    }

  }
}
