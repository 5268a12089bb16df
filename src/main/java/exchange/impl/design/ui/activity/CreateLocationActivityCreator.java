/*
 * Passes a single optional name to CreateLocationActivity. create(name) or newIntent writes it as
 * the "name" extra, and inject reads it back into setName. A null name is simply left out.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class CreateLocationActivityCreator {
  private String name;

  private CreateLocationActivityCreator() {
  }

  /**
   * The name is fixed at creation and there is no setter, so a different name needs a new creator.
   */
  public static CreateLocationActivityCreator create(@Nullable String name) {
    CreateLocationActivityCreator result = new CreateLocationActivityCreator();
    result.name = name;
    return result;
  }

  /**
   * setName runs only when the "name" key exists. A non-String value under that key throws
   * ClassCastException on the cast.
   */
  public static void inject(CreateLocationActivity target, Intent src) {
    Bundle arguments = src.getExtras();
    if (arguments == null) return;
    if (arguments.containsKey("name")) {
       target.setName((String)arguments.get("name"));
    }
  }

  public static Intent newIntent(@NonNull Context context, @Nullable String name) {
    Intent intent = new Intent(context, CreateLocationActivity.class);
    if (name != null) intent.putExtra("name",name);
    return intent;
  }

  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, CreateLocationActivity.class);
    if (name != null) intent.putExtra("name", name);
    // A non-Activity context such as an Application needs a new task to host the started activity.
    if ( !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Only an Activity or an attached support Fragment may host. Anything else throws
   * IllegalStateException.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, CreateLocationActivity.class);
    if (name != null) intent.putExtra("name", name);
    // The launch goes through the host so that its onActivityResult receives requestCode.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
