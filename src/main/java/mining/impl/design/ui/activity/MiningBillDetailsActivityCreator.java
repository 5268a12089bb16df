/*
 * Builds the Intent that opens MiningBillDetailsActivity with an optional id extra, and reads that
 * extra back in inject under the same "id" key. newIntent returns the Intent for the caller to
 * launch. The instance from create keeps the id for the two start methods, one plain and one for a
 * result. A null id is never written, so the receiving activity keeps its own default.
 */
package mining.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class MiningBillDetailsActivityCreator {
  private MiningBillDetailsActivityCreator() {
  }

  private String id;

  public static MiningBillDetailsActivityCreator create(@Nullable String id) {
    MiningBillDetailsActivityCreator creator = new MiningBillDetailsActivityCreator();
    creator.id = id;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @Nullable String id) {
    Intent intent = new Intent(context, MiningBillDetailsActivity.class);
    if ((id) != null) {
      intent.putExtra("id", id);
    }
    return intent;
  }

  /**
   * A null context returns at once. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK,
   * which Android needs for starts from outside an Activity.
   */
  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, MiningBillDetailsActivity.class);
    if ((id) != null) {
      intent.putExtra("id", id);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Throws IllegalStateException for any host other than an Activity or support Fragment. The
   * result returns to that host with requestCode.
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
    Intent intent = new Intent(context, MiningBillDetailsActivity.class);
    if ((id) != null) {
      intent.putExtra("id", id);
    }
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * setId runs only when the "id" key exists. The raw value is cast to String, so a non-string
   * under that key throws ClassCastException.
   */
  public static void inject(MiningBillDetailsActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if(extras == null) {
        return;
    }
    if(extras.containsKey("id")) {
        target.setId((String)extras.get("id"));
    }
  }
}
