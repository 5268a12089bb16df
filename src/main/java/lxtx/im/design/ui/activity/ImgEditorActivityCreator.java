/*
 * Builds and reads the launch Intent for ImgEditorActivity, passing an optional path string under
 * the key "path". newIntent returns the Intent, create keeps the path for the two start methods,
 * and inject copies it back to the target through setPath when the key is present.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

final public class ImgEditorActivityCreator {

  public static ImgEditorActivityCreator create(@Nullable String path) {
    final ImgEditorActivityCreator $creator = new ImgEditorActivityCreator();
    $creator.path = path;

    return $creator;
  }

  /**
   * An Intent without extras, or one built from a null path, leaves the target's path untouched
   * because setPath is never called.
   */
  public static void inject(ImgEditorActivity target, Intent $intent) {
    final Bundle $bundle = $intent.getExtras();

    if ($bundle == null) {
      return;
    }

    if ($bundle.containsKey("path")) {
      target.setPath((String) $bundle.get("path"));
    }
  }

  public static Intent newIntent(@NonNull Context $context, @Nullable String path) {
    final Intent $intent = new Intent($context, ImgEditorActivity.class);

    if (path != null) {
      $intent.putExtra("path", path);
    }

    return $intent;
  }

  private String path;

  private ImgEditorActivityCreator() {
  }

  public void start(@Nullable Context $context) {
    if ($context == null) {
      return;
    }

    final Intent $intent = new Intent($context, ImgEditorActivity.class);

    if (path != null) {
      $intent.putExtra("path", path);
    }

    // FLAG_ACTIVITY_NEW_TASK is added for any context that is not an Activity, since such a
    // context has no task to put the new activity in.
    if (!($context instanceof Activity)) {
      $intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    $context.startActivity($intent);
  }

  /**
   * The host must be an Activity or a support Fragment, otherwise IllegalStateException; whichever
   * it is receives the result tagged with requestCode.
   */
  public void start(Object $objectHost, int $requestCode) {
    final boolean $isActivity = $objectHost instanceof Activity;
    final Context $context;

    if ($isActivity) {
      $context = (Context) $objectHost;
    } else if ($objectHost instanceof Fragment) {
      $context = ((Fragment) $objectHost).getContext();
    } else throw new IllegalStateException("objectHost must be one of activity or fragment");

    final Intent $intent = new Intent($context, ImgEditorActivity.class);

    if (path != null) {
      $intent.putExtra("path", path);
    }

    if ($isActivity) {
      ((Activity) $objectHost).startActivityForResult($intent, $requestCode);
    } else if ($objectHost instanceof Fragment) {
      ((Fragment) $objectHost).startActivityForResult($intent, $requestCode);
    }
  }

}
