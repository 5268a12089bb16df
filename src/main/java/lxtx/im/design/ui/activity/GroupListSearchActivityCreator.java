/*
 * Creates the launch Intent for GroupListSearchActivity without any extras; callers use newIntent
 * for the Intent alone, or create and then start to launch it. inject only checks whether extras
 * exist and sets nothing on the target.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

final public class GroupListSearchActivityCreator {

  public static GroupListSearchActivityCreator create() {
    return new GroupListSearchActivityCreator();
  }

  public static void inject(GroupListSearchActivity target, Intent $intent) {
    final Bundle $bundle = $intent.getExtras();

    if ($bundle == null) {
      return;
    }

  }

  public static Intent newIntent(@NonNull Context $context) {
    final Intent $intent = new Intent($context, GroupListSearchActivity.class);

    return $intent;
  }

  private GroupListSearchActivityCreator() {
  }

  /**
   * Does nothing when the context is null.
   */
  public void start(@Nullable Context $context) {
    if ($context == null) {
      return;
    }

    final Intent $intent = new Intent($context, GroupListSearchActivity.class);

    // An application or service context can't start an activity into its own task, so
    // FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity.
    if (!($context instanceof Activity)) {
      $intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    $context.startActivity($intent);
  }

  /**
   * For a Fragment host the context comes from getContext, while startActivityForResult goes
   * through the fragment so its own onActivityResult gets requestCode; other hosts throw
   * IllegalStateException.
   */
  public void start(Object $objectHost, int $requestCode) {
    final boolean $isActivity = $objectHost instanceof Activity;
    final Context $context;

    if ($isActivity) {
      $context = (Context) $objectHost;
    } else if ($objectHost instanceof Fragment) {
      $context = ((Fragment) $objectHost).getContext();
    } else throw new IllegalStateException("objectHost must be one of activity or fragment");

    final Intent $intent = new Intent($context, GroupListSearchActivity.class);

    if ($isActivity) {
      ((Activity) $objectHost).startActivityForResult($intent, $requestCode);
    } else if ($objectHost instanceof Fragment) {
      ((Fragment) $objectHost).startActivityForResult($intent, $requestCode);
    }
  }

}
