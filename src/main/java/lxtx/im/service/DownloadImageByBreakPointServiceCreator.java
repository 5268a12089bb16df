/*
 * Carries the settings of one image download to DownloadImageByBreakPointService and unpacks them
 * inside it. Unlike the other creators here, create takes no required value, so every extra is
 * optional. Setters fill the builder, get starts the service with whatever was set, newIntent
 * returns an equivalent Intent unstarted, and stop ends the service. inject then copies each
 * present key onto the service.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class DownloadImageByBreakPointServiceCreator {
  private Boolean isGif;

  private Integer operationType;

  /**
   * Held as Long so that an unset startIndex stays null and is left out of the Intent instead of
   * going out as 0; fileSize works the same way.
   */
  private Long startIndex;

  private String tag;

  private String url;

  private Long fileSize;

  private String fileName;

  private DownloadImageByBreakPointServiceCreator() {
  }

  /**
   * With no setter called, get sends an Intent with no extras, and inject then finds a null Bundle
   * and sets nothing on the service.
   */
  public static DownloadImageByBreakPointServiceCreator create() {
    return new DownloadImageByBreakPointServiceCreator();
  }

  public DownloadImageByBreakPointServiceCreator url(String url) {
    this.url = url;
    return this;
  }

  public DownloadImageByBreakPointServiceCreator startIndex(Long startIndex) {
    this.startIndex = startIndex;
    return this;
  }

  public DownloadImageByBreakPointServiceCreator tag(String tag) {
    this.tag = tag;
    return this;
  }

  public DownloadImageByBreakPointServiceCreator isGif(Boolean isGif) {
    this.isGif = isGif;
    return this;
  }

  public DownloadImageByBreakPointServiceCreator operationType(Integer operationType) {
    this.operationType = operationType;
    return this;
  }

  public DownloadImageByBreakPointServiceCreator fileSize(Long fileSize) {
    this.fileSize = fileSize;
    return this;
  }

  public DownloadImageByBreakPointServiceCreator fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String url,
      @NonNull Long startIndex, @NonNull String tag, @NonNull Boolean isGif,
      @NonNull Integer operationType, @NonNull Long fileSize, @NonNull String fileName) {
    Intent intent = new Intent(context, DownloadImageByBreakPointService.class);
    if (url != null) {
      intent.putExtra("url", url);
    }
    if (startIndex != null) {
      intent.putExtra("startIndex", startIndex);
    }
    if (tag != null) {
      intent.putExtra("tag", tag);
    }
    if (isGif != null) {
      intent.putExtra("isGif", isGif);
    }
    if (operationType != null) {
      intent.putExtra("operationType", operationType);
    }
    if (fileSize != null) {
      intent.putExtra("fileSize", fileSize);
    }
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, DownloadImageByBreakPointService.class);
    if (url != null) {
      intent.putExtra("url", url);
    }
    if (startIndex != null) {
      intent.putExtra("startIndex", startIndex);
    }
    if (tag != null) {
      intent.putExtra("tag", tag);
    }
    if (isGif != null) {
      intent.putExtra("isGif", isGif);
    }
    if (operationType != null) {
      intent.putExtra("operationType", operationType);
    }
    if (fileSize != null) {
      intent.putExtra("fileSize", fileSize);
    }
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    context.startService(intent);
  }

  /**
   * Stops the service by class alone, whatever extras started it.
   */
  public static void stop(@NonNull Context context) {
    context.stopService(new Intent(context, DownloadImageByBreakPointService.class));
  }

  public static void inject(DownloadImageByBreakPointService target, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("url")) {
      target.setUrl((String) extras.get("url"));
    }

    // startIndex and fileSize must be written as Long, as get and newIntent do. The same number
    // written as an int would make this cast throw ClassCastException.
    if (extras.containsKey("startIndex")) {
      target.setStartIndex(((Long) extras.get("startIndex")).longValue());
    }

    if (extras.containsKey("tag")) {
      target.setTag((String) extras.get("tag"));
    }

    // The "isGif" key is handed to setGif, not a setter named after the key.
    if (extras.containsKey("isGif")) {
      target.setGif(((Boolean) extras.get("isGif")).booleanValue());
    }

    if (extras.containsKey("operationType")) {
      target.setOperationType(((Integer) extras.get("operationType")).intValue());
    }

    if (extras.containsKey("fileSize")) {
      target.setFileSize(((Long) extras.get("fileSize")).longValue());
    }

    if (extras.containsKey("fileName")) {
      target.setFileName((String) extras.get("fileName"));
    }
  }
}
