/*
 * Builds and launches the Intent for MiningProductDetailsActivity, carrying an optional rebate
 * string, a list of MiningDetailData and a boxed position index, and sets them back on the
 * activity in inject. newIntent serves callers that launch the Intent themselves. create stores
 * the three values for the start methods: one from any Context, the other for a result from an
 * Activity or support Fragment. Each value is written only when non-null, and inject calls each
 * setter only when its key exists. Keys are literal strings that must match on both sides,
 * including the spelling "postion".
 */
package mining.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import mining.impl.model.MiningDetailData;

public final class MiningProductDetailsActivityCreator {
  private MiningProductDetailsActivityCreator() {
  }

  private String rebate;

  private ArrayList<MiningDetailData> productData;

  /**
   * A boxed Integer, so null means "not given" and leaves the key out of the Intent.
   */
  private Integer postion;

  public static MiningProductDetailsActivityCreator create(@Nullable String rebate,
      @Nullable ArrayList<MiningDetailData> productData, @Nullable Integer postion) {
    MiningProductDetailsActivityCreator creator = new MiningProductDetailsActivityCreator();
    creator.rebate = rebate;
    creator.productData = productData;
    creator.postion = postion;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @Nullable String rebate,
      @Nullable ArrayList<MiningDetailData> productData, @Nullable Integer postion) {
    Intent intent = new Intent(context, MiningProductDetailsActivity.class);
    if ((rebate) != null) {
      intent.putExtra("rebate", rebate);
    }
    if ((productData) != null) {
      // An ArrayList matches the Serializable overload of putExtra, so each MiningDetailData
      // element must be serializable when the Intent is marshalled.
      intent.putExtra("productData", productData);
    }
    if ((postion) != null) {
      // An Integer already fits the Serializable overload without unboxing, so the value is stored
      // as an Integer object, which inject reads back with an (Integer) cast.
      intent.putExtra("postion", postion);
    }
    return intent;
  }

  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, MiningProductDetailsActivity.class);
    if ((rebate) != null) {
      intent.putExtra("rebate", rebate);
    }
    if ((productData) != null) {
      intent.putExtra("productData", productData);
    }
    if ((postion) != null) {
      intent.putExtra("postion", postion);
    }
    // Needed when starting from a non-Activity Context; an Activity context skips the flag.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Any host other than an Activity or support Fragment throws IllegalStateException before the
   * Intent is built.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context)objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, MiningProductDetailsActivity.class);
    if ((rebate) != null) {
      intent.putExtra("rebate", rebate);
    }
    if ((productData) != null) {
      intent.putExtra("productData", productData);
    }
    if ((postion) != null) {
      intent.putExtra("postion", postion);
    }
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(MiningProductDetailsActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if(extras == null) {
        return;
    }
    if(extras.containsKey("rebate")) {
        target.setRebate((String)extras.get("rebate"));
    }
    if(extras.containsKey("productData")) {
        // The cast is unchecked: element types are not verified here, so a list of another element
        // type only fails later, when an element is used.
        target.setProductData((java.util.ArrayList<mining.impl.model.MiningDetailData>)extras.get("productData"));
    }
    if(extras.containsKey("postion")) {
        target.setPostion((Integer)extras.get("postion"));
    }
  }
}
