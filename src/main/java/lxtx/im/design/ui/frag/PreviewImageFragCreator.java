/*
 * Assembles a PreviewImageFrag whose arguments carry photo data. create takes the only required
 * value, largerPhoto, and six chained setters add originalPhoto with its size, an Info object, the
 * enter and fromChat flags, and a localFilePath. get writes each non-null value with the put
 * method for its type. inject reads each present key back and hands it to the fragment's matching
 * setter.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;

import vector.network.photo.Info;

/**
 * 图片预览的页面
 */
public final class PreviewImageFragCreator {
  private String largerPhoto;
  private String originalPhoto;
  private Long originalPhotoSize;
  private Info info;
  private Boolean enter;
  private Boolean fromChat;
  private String localFilePath;

  private PreviewImageFragCreator() {
  }

  public static PreviewImageFragCreator create(@NonNull String largerPhoto) {
    PreviewImageFragCreator creator = new PreviewImageFragCreator();
    creator.largerPhoto = largerPhoto;
    return creator;
  }

  public PreviewImageFragCreator originalPhoto(String originalPhoto) {
    this.originalPhoto = originalPhoto;
    return this;
  }

  /**
   * Boxed Long and Boolean fields let the creator tell unset (null, key omitted) from a real 0 or
   * false, which is still written.
   */
  public PreviewImageFragCreator originalPhotoSize(Long originalPhotoSize) {
    this.originalPhotoSize = originalPhotoSize;
    return this;
  }

  public PreviewImageFragCreator info(Info info) {
    this.info = info;
    return this;
  }

  public PreviewImageFragCreator enter(Boolean enter) {
    this.enter = enter;
    return this;
  }

  public PreviewImageFragCreator fromChat(Boolean fromChat) {
    this.fromChat = fromChat;
    return this;
  }

  public PreviewImageFragCreator localFilePath(String localFilePath) {
    this.localFilePath = localFilePath;
    return this;
  }

  public PreviewImageFrag get() {
    final Bundle args = new Bundle();
    if (largerPhoto != null) {
      args.putString("largerPhoto", largerPhoto);
    }
    if (originalPhoto != null) {
      args.putString("originalPhoto", originalPhoto);
    }
    if (originalPhotoSize != null) {
      // putLong unboxes the Long; the null check just above keeps this from throwing.
      args.putLong("originalPhotoSize", originalPhotoSize);
    }
    if (info != null) {
      args.putSerializable("info", info);
    }
    if (enter != null) {
      args.putBoolean("enter", enter);
    }
    if (fromChat != null) {
      args.putBoolean("fromChat", fromChat);
    }
    if (localFilePath != null) {
      args.putString("localFilePath", localFilePath);
    }
    PreviewImageFrag target = new PreviewImageFrag();
    target.setArguments(args);
    return target;
  }

  /**
   * Injects the fragment arguments into the fragment.
   */
  public static void inject(PreviewImageFrag targetHost) {
    // A fragment built without arguments returns here and keeps its defaults.
    final Bundle bundleExtra = targetHost.getArguments();
    if (null == bundleExtra) {
      return;
    }
    if (bundleExtra.containsKey("largerPhoto")) {
      targetHost.setLargerPhoto((String)bundleExtra.get("largerPhoto"));
    }
    if (bundleExtra.containsKey("originalPhoto")) {
      targetHost.setOriginalPhoto((String)bundleExtra.get("originalPhoto"));
    }
    if (bundleExtra.containsKey("originalPhotoSize")) {
      // The generic get returns the value boxed, and the cast unboxes it for the setter; the key
      // exists only if get stored a non-null size.
      targetHost.setOriginalPhotoSize((long)bundleExtra.get("originalPhotoSize"));
    }
    if (bundleExtra.containsKey("info")) {
      targetHost.setInfo((Info)bundleExtra.get("info"));
    }
    if (bundleExtra.containsKey("enter")) {
      targetHost.setEnter((Boolean)bundleExtra.get("enter"));
    }
    if (bundleExtra.containsKey("fromChat")) {
      targetHost.setFromChat((boolean)bundleExtra.get("fromChat"));
    }
    if (bundleExtra.containsKey("localFilePath")) {
      targetHost.setLocalFilePath((String)bundleExtra.get("localFilePath"));
    }
  }
}
