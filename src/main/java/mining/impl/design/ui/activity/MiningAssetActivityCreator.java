/*
 * Opens MiningAssetActivity with the optional string extras rebate, coinId and coinIdName, and
 * copies them back onto the activity once it runs. A caller either takes a plain Intent from
 * newIntent, or calls create and then one of the start methods on the instance, which holds the
 * three values. inject reads the extras by the same literal keys, so any key renamed here must
 * change in both places. Null values are left out of the Intent, and inject calls a setter only
 * when its key is present.
 */
package mining.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class MiningAssetActivityCreator {
  private MiningAssetActivityCreator() {
  }

  private String rebate;

  private String coinId;

  private String coinIdName;

  public static MiningAssetActivityCreator create(@Nullable String rebate, @Nullable String coinId,
      @Nullable String coinIdName) {
    MiningAssetActivityCreator creator = new MiningAssetActivityCreator();
    creator.rebate = rebate;
    creator.coinId = coinId;
    creator.coinIdName = coinIdName;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @Nullable String rebate, @Nullable String coinId,
      @Nullable String coinIdName) {
    Intent intent = new Intent(context, MiningAssetActivity.class);
    if ((rebate) != null) {
      intent.putExtra("rebate", rebate);
    }
    if ((coinId) != null) {
      intent.putExtra("coinId", coinId);
    }
    if ((coinIdName) != null) {
      intent.putExtra("coinIdName", coinIdName);
    }
    return intent;
  }

  public void start(@Nullable Context context) {
    // A null context makes the call do nothing instead of failing.
    if (context == null) return;
    Intent intent = new Intent(context, MiningAssetActivity.class);
    if ((rebate) != null) {
      intent.putExtra("rebate", rebate);
    }
    if ((coinId) != null) {
      intent.putExtra("coinId", coinId);
    }
    if ((coinIdName) != null) {
      intent.putExtra("coinIdName", coinIdName);
    }
    // An Activity can launch into its own task, but starting from any other Context, such as the
    // application context, needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Starts for a result delivered back to the host. A host that is neither an Activity nor a
   * support Fragment throws IllegalStateException before any Intent is built.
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
    Intent intent = new Intent(context, MiningAssetActivity.class);
    if ((rebate) != null) {
      intent.putExtra("rebate", rebate);
    }
    if ((coinId) != null) {
      intent.putExtra("coinId", coinId);
    }
    if ((coinIdName) != null) {
      intent.putExtra("coinIdName", coinIdName);
    }
    // The type checks are repeated so that the Activity or the Fragment form of
    // startActivityForResult is called, matching where the result should arrive.
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * With no extras at all, target keeps its current values. A key that is present but holds null
   * still calls the setter with null.
   */
  public static void inject(MiningAssetActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if(extras == null) {
        return;
    }
    if(extras.containsKey("rebate")) {
        target.setRebate((String)extras.get("rebate"));
    }
    if(extras.containsKey("coinId")) {
        target.setCoinId((String)extras.get("coinId"));
    }
    if(extras.containsKey("coinIdName")) {
        target.setCoinIdName((String)extras.get("coinIdName"));
    }
  }
}
