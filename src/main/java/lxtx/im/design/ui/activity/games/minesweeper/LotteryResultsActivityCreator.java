/*
 * Builds and reads the launch Intent for the minesweeper LotteryResultsActivity, passing one
 * string extra under the key "id". newIntent returns a ready Intent, while create stores the value
 * for a later get call that starts the screen. inject runs on the receiving side and copies the
 * extra back through setId.
 */
package lxtx.im.design.ui.activity.games.minesweeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LotteryResultsActivityCreator {
  /**
   * Written only by create; a null here means get sends no "id" extra.
   */
  private String id;

  private LotteryResultsActivityCreator() {
  
  }

  public static LotteryResultsActivityCreator create(@NonNull String id) {
    LotteryResultsActivityCreator creator = new LotteryResultsActivityCreator();
    creator.id = id;
    return creator;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String id) {
    Intent intent = new Intent(context, LotteryResultsActivity.class);
    if (id != null) {
      intent.putExtra("id", id);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, LotteryResultsActivity.class);
    if (id != null) {
      intent.putExtra("id", id);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // The Fragment's context builds the Intent, but startActivityForResult is called on the
      // Fragment so the result is delivered there.
      context = ((Fragment)objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, LotteryResultsActivity.class);
    if (id != null) {
      intent.putExtra("id", id);
    }
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(LotteryResultsActivity object, Intent intent) {
    Bundle extras = intent.getExtras();

    // An Intent with no extras leaves the activity's id unchanged.
    if (extras == null) {
      return;
    }

    if (extras.containsKey("id")) {
      object.setId((String) extras.get("id"));
    }
  }
}
