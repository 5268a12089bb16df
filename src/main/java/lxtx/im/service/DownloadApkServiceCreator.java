/*
 * Builds the Intent that starts DownloadApkService with a required type and an optional url, and
 * reads both back inside the service. create and url fill the builder, and get starts the service.
 * newIntent returns the same Intent unstarted, stop ends the service, and inject copies "type" and
 * "url" onto it through its setters.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class DownloadApkServiceCreator {
  private Integer type;

  private String url;

  private DownloadApkServiceCreator() {
  }

  public static DownloadApkServiceCreator create(@NonNull Integer type) {
    DownloadApkServiceCreator creator = new DownloadApkServiceCreator();
    creator.type = type;
    return creator;
  }

  public DownloadApkServiceCreator url(String url) {
    this.url = url;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer type,
      @NonNull String url) {
    Intent intent = new Intent(context, DownloadApkService.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (url != null) {
      intent.putExtra("url", url);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, DownloadApkService.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (url != null) {
      intent.putExtra("url", url);
    }
    context.startService(intent);
  }

  public static void stop(@NonNull Context context) {
    context.stopService(new Intent(context, DownloadApkService.class));
  }

  /**
   * Keys absent from the Intent leave the service's values as they were. "type" is unboxed with
   * intValue, and get and newIntent only write it when it is non-null.
   */
  public static void inject(DownloadApkService target, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("type")) {
      target.setType(((Integer) extras.get("type")).intValue());
    }

    if (extras.containsKey("url")) {
      target.setUrl((String) extras.get("url"));
    }
  }
}
