/*
 * Builds and launches the intent that opens CreateCollectionAddressActivity with one WalletCoins
 * value under the key "coinData", and copies the value back onto the activity through inject. The
 * instance route is create(coinData) followed by one of the get overloads, while newIntent serves
 * callers that only need the intent. The writer and reader sides must agree on the key string.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

public final class CreateCollectionAddressActivityCreator {

  /**
   * Holds the value passed to create, and is reused by every intent this instance builds, so
   * calling get twice launches twice with the same coin data.
   */
  private WalletCoins coinData;

  private CreateCollectionAddressActivityCreator() {
  }

  public static CreateCollectionAddressActivityCreator create(@NonNull WalletCoins coinData) {
    CreateCollectionAddressActivityCreator creator = new CreateCollectionAddressActivityCreator();
    creator.coinData = coinData;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull WalletCoins coinData) {
    Intent intent = new Intent(context, CreateCollectionAddressActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }
    return intent;
  }

  /**
   * Starts the activity without expecting a result; the coin data extra is added only when it is
   * non-null.
   */
  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, CreateCollectionAddressActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }
    // FLAG_ACTIVITY_NEW_TASK is required by Android when the starting context is not an Activity,
    // so it is added only in that case.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * The result returns to the Activity or support Fragment passed as host, under requestCode. Any
   * other host type throws IllegalStateException.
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

    Intent intent = new Intent(context, CreateCollectionAddressActivity.class);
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

  /**
   * Exits early when the launch intent carries no extras. The cast to WalletCoins assumes the
   * "coinData" value was written by this class.
   */
  public static void inject(CreateCollectionAddressActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

    if (extras.containsKey("coinData")) {
      target.setCoinData(
        (wallet.export.model.WalletCoins) extras.get("coinData")
      );
    }

  }
}
