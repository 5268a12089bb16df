/*
 * Builds and launches the intent that opens AddBankCardActivity with an integer type and an
 * optional integer close value, and copies those values back onto the activity. Callers start with
 * create(type), may chain close(...), then call one of the get overloads to launch. newIntent
 * builds the same intent without launching it. Both values travel as intent extras under the keys
 * "type" and "close", so inject has to read exactly the keys the launch methods write.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class AddBankCardActivityCreator {

  private Integer type;
  /**
   * Optional value that stays null unless close(...) is called; while it is null, every launch
   * method leaves the "close" extra out.
   */
  private Integer close;

  private AddBankCardActivityCreator() {
  }

  public static AddBankCardActivityCreator create(@NonNull Integer type) {
    AddBankCardActivityCreator creator = new AddBankCardActivityCreator();
    creator.type = type;
    return creator;
  }

  public AddBankCardActivityCreator close(Integer close) {
    this.close = close;
    return this;
  }

  /**
   * Static route for callers that need the Intent itself, for example to add flags before starting
   * it. Each argument is still null-checked despite the annotations, and a null value just omits
   * its extra.
   */
  public static Intent newIntent(@NonNull Context context, @NonNull Integer type, @NonNull Integer close) {
    Intent intent = new Intent(context, AddBankCardActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (close != null) {
      intent.putExtra("close", close);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, AddBankCardActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (close != null) {
      intent.putExtra("close", close);
    }
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
    // not an Activity, such as an application context, so the flag is added only in that case.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
    
  /**
   * Launches for a result, so the host's onActivityResult later receives requestCode. An Activity
   * or support Fragment is accepted; any other object throws IllegalStateException before an
   * intent is built.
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

    Intent intent = new Intent(context, AddBankCardActivity.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (close != null) {
      intent.putExtra("close", close);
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
   * Reads back the extras written above from the activity's launch intent, and returns with no
   * changes when the intent carries no extras at all.
   */
  public static void inject(AddBankCardActivity target, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }

    // The (int) cast unboxes the stored Integer. The key is written only for a non-null value, so
    // when it is absent setType is simply not called.
    if (extras.containsKey("type")) {
      target.setType(
        (int) extras.get("type")
      );
    }
    if (extras.containsKey("close")) {
      target.setClose(
        (int) extras.get("close")
      );
    }

  }
}
