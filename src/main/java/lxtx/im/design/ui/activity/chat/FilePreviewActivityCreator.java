/*
 * Passes four strings describing a file (its name, size, download URL and local path) to
 * FilePreviewActivity as intent extras and reads them back there. A caller either gets an
 * unstarted Intent from newIntent, or calls create and then a get overload, which builds the same
 * intent and launches it. FilePreviewActivity hands its launching intent to inject, which passes
 * each extra it finds to the matching setter. The key literals appear in all four methods and must
 * stay in step.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class FilePreviewActivityCreator {
  private String fileName;
  private String fileSize;
  private String downloadUrl;
  private String localFilePath;

  private FilePreviewActivityCreator() {
  }

  public static FilePreviewActivityCreator create(@NonNull String fileName,
      @NonNull String fileSize,
      @NonNull String downloadUrl,
      @NonNull String localFilePath) {
    final FilePreviewActivityCreator builder = new FilePreviewActivityCreator();
    builder.fileName = fileName;
    builder.fileSize = fileSize;
    builder.downloadUrl = downloadUrl;
    builder.localFilePath = localFilePath;
    return builder;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String fileName, @NonNull String fileSize,
      @NonNull String downloadUrl, @NonNull String localFilePath) {
    // Null arguments are skipped, so that key is left out of the intent rather than stored as
    // null.
    Intent intent = new Intent(context, FilePreviewActivity.class);
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    if (fileSize != null) {
      intent.putExtra("fileSize", fileSize);
    }
    if (downloadUrl != null) {
      intent.putExtra("downloadUrl", downloadUrl);
    }
    if (localFilePath != null) {
      intent.putExtra("localFilePath", localFilePath);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, FilePreviewActivity.class);
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    if (fileSize != null) {
      intent.putExtra("fileSize", fileSize);
    }
    if (downloadUrl != null) {
      intent.putExtra("downloadUrl", downloadUrl);
    }
    if (localFilePath != null) {
      intent.putExtra("localFilePath", localFilePath);
    }
    // Android starts an activity from a non-Activity context, such as an application context, only
    // with FLAG_ACTIVITY_NEW_TASK; an Activity context needs no flag.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    // Any host other than an Activity or a support Fragment, null included, throws before an
    // intent is built. A Fragment must be attached, since its getContext supplies the intent's
    // context.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Activity) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    Intent intent = new Intent(context, FilePreviewActivity.class);
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    if (fileSize != null) {
      intent.putExtra("fileSize", fileSize);
    }
    if (downloadUrl != null) {
      intent.putExtra("downloadUrl", downloadUrl);
    }
    if (localFilePath != null) {
      intent.putExtra("localFilePath", localFilePath);
    }

    // Launching through the host sends the result for requestCode back to that same activity's or
    // fragment's onActivityResult.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(FilePreviewActivity instance, Intent intent) {
    Bundle bundle = intent.getExtras();
    // getExtras gives null when no extras were put, so no setter runs and the activity keeps its
    // own defaults.
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("fileName")) {
      String fileName = (String) bundle.get("fileName");
      instance.setFileName(fileName);
    }
    if (bundle.containsKey("fileSize")) {
      String fileSize = (String) bundle.get("fileSize");
      instance.setFileSize(fileSize);
    }
    if (bundle.containsKey("downloadUrl")) {
      String downloadUrl = (String) bundle.get("downloadUrl");
      instance.setDownloadUrl(downloadUrl);
    }
    if (bundle.containsKey("localFilePath")) {
      String localFilePath = (String) bundle.get("localFilePath");
      instance.setLocalFilePath(localFilePath);
    }
  }
}
