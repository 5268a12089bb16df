/*
 * Opens EmotionShopActivity with no extras. create returns an empty instance; get starts the
 * activity either directly or for a result, and newIntent returns the bare Intent. inject reads no
 * keys, so it never changes the activity.
 */
package lxtx.im.design.ui.activity.emotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 商店的activity
 */
public final class EmotionShopActivityCreator {
  private EmotionShopActivityCreator() {
  }

  /**
   * There is nothing to configure, so the instance only gives access to the get methods.
   */
  public static EmotionShopActivityCreator create() {
    EmotionShopActivityCreator creator = new EmotionShopActivityCreator();
    return creator;
  }


  /**
   * create a intent for this Activity
   */
  public static Intent newIntent(@NonNull Context context) {
    Intent intent = new Intent(context, EmotionShopActivity.class);
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, EmotionShopActivity.class);
    // A non-Activity context has no task, so FLAG_ACTIVITY_NEW_TASK is needed to start from it.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    // Only an Activity or a support Fragment is accepted; any other host throws
    // IllegalStateException.
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, EmotionShopActivity.class);
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * bind intent data to the activity
   */
  public static void inject(EmotionShopActivity activity, Intent intent) {
    // No key is read, so whether extras exist or not, the activity is left as it was.
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
  }

}
