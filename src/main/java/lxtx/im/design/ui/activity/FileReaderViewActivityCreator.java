/*
 * Builds and reads the launch Intent for FileReaderViewActivity, carrying one optional FileMessage
 * under the key "fileMsg". create stores the message for the start methods, newIntent returns the
 * Intent directly, and inject, run by the receiving activity, copies the extra back with
 * setFileMsg. The same key string is used in all four places, so changing it means changing every
 * one.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import lxtx.im.model.message.FileMessage;

final public class FileReaderViewActivityCreator {

  public static FileReaderViewActivityCreator create(@Nullable FileMessage fileMsg) {
    final FileReaderViewActivityCreator $creator = new FileReaderViewActivityCreator();
    $creator.fileMsg = fileMsg;

    return $creator;
  }

  /**
   * Missing extras or a missing "fileMsg" key leave the target as it was; since null messages are
   * never put, a null passed to create arrives as no call.
   */
  public static void inject(FileReaderViewActivity target, Intent $intent) {
    final Bundle $bundle = $intent.getExtras();

    if ($bundle == null) {
      return;
    }

    if ($bundle.containsKey("fileMsg")) {
      target.setFileMsg((FileMessage) $bundle.get("fileMsg"));
    }
  }

  public static Intent newIntent(@NonNull Context $context, @Nullable FileMessage fileMsg) {
    final Intent $intent = new Intent($context, FileReaderViewActivity.class);

    if (fileMsg != null) {
      $intent.putExtra("fileMsg", fileMsg);
    }

    return $intent;
  }

  private FileMessage fileMsg;

  private FileReaderViewActivityCreator() {
  }

  public void start(@Nullable Context $context) {
    if ($context == null) {
      return;
    }

    final Intent $intent = new Intent($context, FileReaderViewActivity.class);

    if (fileMsg != null) {
      $intent.putExtra("fileMsg", fileMsg);
    }

    // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK, because the activity has no existing task
    // to go into.
    if (!($context instanceof Activity)) {
      $intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    $context.startActivity($intent);
  }

  /**
   * The host must be an Activity or a support Fragment, or IllegalStateException is thrown; the
   * result comes back to it with requestCode.
   */
  public void start(Object $objectHost, int $requestCode) {
    final boolean $isActivity = $objectHost instanceof Activity;
    final Context $context;

    if ($isActivity) {
      $context = (Context) $objectHost;
    } else if ($objectHost instanceof Fragment) {
      $context = ((Fragment) $objectHost).getContext();
    } else throw new IllegalStateException("objectHost must be one of activity or fragment");

    final Intent $intent = new Intent($context, FileReaderViewActivity.class);

    if (fileMsg != null) {
      $intent.putExtra("fileMsg", fileMsg);
    }

    if ($isActivity) {
      ((Activity) $objectHost).startActivityForResult($intent, $requestCode);
    } else if ($objectHost instanceof Fragment) {
      ((Fragment) $objectHost).startActivityForResult($intent, $requestCode);
    }
  }

}
