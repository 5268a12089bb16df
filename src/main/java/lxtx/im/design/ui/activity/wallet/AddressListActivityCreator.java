/*
 * Builds and launches the intent that opens AddressListActivity with one WalletCoins object stored
 * under the key "coinData", and copies that object back onto the activity. create(coinData) stores
 * the value, and the get overloads then build the intent and start it either plainly or for a
 * result. newIntent returns the intent without starting it. inject is the reading side and must
 * use the same key as the writers.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

public final class AddressListActivityCreator {

  /**
   * Set only through create. If it is null, every launch method omits the extra, and inject then
   * never calls setCoinData.
   */
  private WalletCoins coinData;

  private AddressListActivityCreator() {
  }

  public static AddressListActivityCreator create(@NonNull WalletCoins coinData) {
    AddressListActivityCreator creator = new AddressListActivityCreator();
    creator.coinData = coinData;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull WalletCoins coinData) {
    Intent intent = new Intent(context, AddressListActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, AddressListActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }
    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not
    // an Activity, so the flag is added only for such contexts.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * The host decides who receives the result: an Activity or a support Fragment gets
   * onActivityResult with requestCode, and any other object throws IllegalStateException.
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

    Intent intent = new Intent(context, AddressListActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }

    if (isActivity){
        ((Activity)objectHost).startActivityForResult(intent, requestCode);
    }else {
        if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
  }

  public static void inject(AddressListActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

    // The cast assumes the value under "coinData" is a WalletCoins written by this class; a value
    // of another type under the same key would throw ClassCastException here.
    if (extras.containsKey("coinData")) {
      target.setCoinData(
        (wallet.export.model.WalletCoins) extras.get("coinData")
      );
    }

  }
}
