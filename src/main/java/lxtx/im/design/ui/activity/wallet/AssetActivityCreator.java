/*
 * Starts AssetActivity with a WalletCoins object under the extra key "coinData", and restores that
 * object onto the activity from its launch intent. A caller obtains an instance through
 * create(coinData) and then calls get, either with a plain Context or with an Activity or Fragment
 * host plus a request code. The static newIntent builds the same intent for callers that start it
 * themselves, and inject performs the reverse copy.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

public final class AssetActivityCreator {

  /**
   * Written once by create and read by both get overloads; a null value means the intent carries
   * no coin data.
   */
  private WalletCoins coinData;

  private AssetActivityCreator() {
  }

  public static AssetActivityCreator create(@NonNull WalletCoins coinData) {
    AssetActivityCreator creator = new AssetActivityCreator();
    creator.coinData = coinData;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull WalletCoins coinData) {
    Intent intent = new Intent(context, AssetActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, AssetActivity.class);
    if (coinData != null) {
      intent.putExtra("coinData", coinData);
    }
    // Non-Activity contexts have no task of their own, and Android requires FLAG_ACTIVITY_NEW_TASK
    // before they can start an activity.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * isActivity is computed once and reused, so the context used to build the intent and the object
   * that starts it come from the same host. Hosts other than an Activity or support Fragment throw
   * IllegalStateException.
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

    Intent intent = new Intent(context, AssetActivity.class);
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
   * Returns early when the intent has no extras, and sets coin data only when the key is present,
   * so the activity keeps whatever value it already had otherwise.
   */
  public static void inject(AssetActivity target, Intent intent) {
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
