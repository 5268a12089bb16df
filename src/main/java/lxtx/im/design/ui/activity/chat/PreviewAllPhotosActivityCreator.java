/*
 * Carries the state for PreviewAllPhotosActivity in eleven optional extras: photo lists,
 * original-photo pairs of a String and a Long, a start index, preview Info objects, two flags,
 * receiver and sender strings, an encryption key, a time string and local file paths. create takes
 * nothing, so every value comes from a chained setter that returns the same builder, and any value
 * left unset stays null and is left out of the intent. newIntent builds the same intent from all
 * eleven values at once without starting it. inject copies each extra it finds back through the
 * activity's setters.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import kotlin.Pair;

import java.util.ArrayList;

import vector.network.photo.Info;

public final class PreviewAllPhotosActivityCreator {
  private ArrayList<String> photos;
  private ArrayList<Pair<String, Long>> originalPhotos;
  private Integer index;
  private ArrayList<Info> previews;
  private Boolean onGroupChat;
  private String receiver;
  private String sender;
  private Boolean isEncryptChat;
  private String encryptKey;
  private String lastTime;
  private ArrayList<String> localFilePaths;

  private PreviewAllPhotosActivityCreator() {
  }

  /**
   * Every field starts null, so a builder with no setters called launches an intent with no
   * extras, and inject then sets nothing.
   */
  public static PreviewAllPhotosActivityCreator create() {
    final PreviewAllPhotosActivityCreator builder = new PreviewAllPhotosActivityCreator();
    return builder;
  }

  /**
   * Each setter stores the reference it is given, replacing any earlier value, and returns this
   * for chaining.
   */
  public PreviewAllPhotosActivityCreator photos(ArrayList<String> photos) {
    this.photos = photos;
    return this;
  }

  public PreviewAllPhotosActivityCreator originalPhotos(
      ArrayList<Pair<String, Long>> originalPhotos) {
    this.originalPhotos = originalPhotos;
    return this;
  }

  public PreviewAllPhotosActivityCreator index(Integer index) {
    this.index = index;
    return this;
  }

  public PreviewAllPhotosActivityCreator previews(ArrayList<Info> previews) {
    this.previews = previews;
    return this;
  }

  public PreviewAllPhotosActivityCreator onGroupChat(Boolean onGroupChat) {
    this.onGroupChat = onGroupChat;
    return this;
  }

  public PreviewAllPhotosActivityCreator receiver(String receiver) {
    this.receiver = receiver;
    return this;
  }

  public PreviewAllPhotosActivityCreator sender(String sender) {
    this.sender = sender;
    return this;
  }

  public PreviewAllPhotosActivityCreator isEncryptChat(Boolean isEncryptChat) {
    this.isEncryptChat = isEncryptChat;
    return this;
  }

  public PreviewAllPhotosActivityCreator encryptKey(String encryptKey) {
    this.encryptKey = encryptKey;
    return this;
  }

  public PreviewAllPhotosActivityCreator lastTime(String lastTime) {
    this.lastTime = lastTime;
    return this;
  }

  public PreviewAllPhotosActivityCreator localFilePaths(ArrayList<String> localFilePaths) {
    this.localFilePaths = localFilePaths;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull ArrayList<String> photos,
      @NonNull ArrayList<Pair<String, Long>> originalPhotos, @NonNull Integer index,
      @NonNull ArrayList<Info> previews, @NonNull Boolean onGroupChat, @NonNull String receiver,
      @NonNull String sender, @NonNull Boolean isEncryptChat, @NonNull String encryptKey, @NonNull String lastTime,
      @NonNull ArrayList<String> localFilePaths) {
    Intent intent = new Intent(context, PreviewAllPhotosActivity.class);
    // ArrayList matches only the Serializable overload of putExtra, so the strings, Pair objects
    // and Info objects in these lists must be serializable when the intent is parceled.
    if (photos != null) {
      intent.putExtra("photos", photos);
    }
    if (originalPhotos != null) {
      intent.putExtra("originalPhotos", originalPhotos);
    }
    // A boxed Integer or Boolean matches the Serializable overload of putExtra before the
    // primitive one, because Java prefers an overload that needs no unboxing; inject reads it with
    // Bundle.get and a cast, which fits that storage.
    if (index != null) {
      intent.putExtra("index", index);
    }
    if (previews != null) {
      intent.putExtra("previews", previews);
    }
    if (onGroupChat != null) {
      intent.putExtra("onGroupChat", onGroupChat);
    }
    if (receiver != null) {
      intent.putExtra("receiver", receiver);
    }
    if (sender != null) {
      intent.putExtra("sender", sender);
    }
    if (isEncryptChat != null) {
      intent.putExtra("isEncryptChat", isEncryptChat);
    }
    if (encryptKey != null) {
      intent.putExtra("encryptKey", encryptKey);
    }
    if (lastTime != null) {
      intent.putExtra("lastTime", lastTime);
    }
    if (localFilePaths != null) {
      intent.putExtra("localFilePaths", localFilePaths);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, PreviewAllPhotosActivity.class);
    if (photos != null) {
      intent.putExtra("photos", photos);
    }
    if (originalPhotos != null) {
      intent.putExtra("originalPhotos", originalPhotos);
    }
    if (index != null) {
      intent.putExtra("index", index);
    }
    if (previews != null) {
      intent.putExtra("previews", previews);
    }
    if (onGroupChat != null) {
      intent.putExtra("onGroupChat", onGroupChat);
    }
    if (receiver != null) {
      intent.putExtra("receiver", receiver);
    }
    if (sender != null) {
      intent.putExtra("sender", sender);
    }
    if (isEncryptChat != null) {
      intent.putExtra("isEncryptChat", isEncryptChat);
    }
    if (encryptKey != null) {
      intent.putExtra("encryptKey", encryptKey);
    }
    if (lastTime != null) {
      intent.putExtra("lastTime", lastTime);
    }
    if (localFilePaths != null) {
      intent.putExtra("localFilePaths", localFilePaths);
    }
    // FLAG_ACTIVITY_NEW_TASK is required when starting from a context that is not an Activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    // Only an Activity or a support Fragment can receive the result; any other host throws, and a
    // Fragment must be attached so that getContext is not null.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Activity) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    Intent intent = new Intent(context, PreviewAllPhotosActivity.class);
    if (photos != null) {
      intent.putExtra("photos", photos);
    }
    if (originalPhotos != null) {
      intent.putExtra("originalPhotos", originalPhotos);
    }
    if (index != null) {
      intent.putExtra("index", index);
    }
    if (previews != null) {
      intent.putExtra("previews", previews);
    }
    if (onGroupChat != null) {
      intent.putExtra("onGroupChat", onGroupChat);
    }
    if (receiver != null) {
      intent.putExtra("receiver", receiver);
    }
    if (sender != null) {
      intent.putExtra("sender", sender);
    }
    if (isEncryptChat != null) {
      intent.putExtra("isEncryptChat", isEncryptChat);
    }
    if (encryptKey != null) {
      intent.putExtra("encryptKey", encryptKey);
    }
    if (lastTime != null) {
      intent.putExtra("lastTime", lastTime);
    }
    if (localFilePaths != null) {
      intent.putExtra("localFilePaths", localFilePaths);
    }

    // Starting through the host delivers the result for requestCode back to that host.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(PreviewAllPhotosActivity instance, Intent intent) {
    Bundle bundle = intent.getExtras();
    // No extras means no setter runs and the activity keeps its defaults.
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("photos")) {
      ArrayList<String> photos = (ArrayList<String>) bundle.get("photos");
      instance.setPhotos(photos);
    }
    if (bundle.containsKey("originalPhotos")) {
      // Erasure means this cast only checks for an ArrayList; the Pair elements and their String
      // and Long parts are not checked until the activity reads them.
      ArrayList<Pair<String, Long>> originalPhotos = (ArrayList<Pair<String, Long>>) bundle.get("originalPhotos");
      instance.setOriginalPhotos(originalPhotos);
    }
    if (bundle.containsKey("index")) {
      // Unlike the two flags below, index stays boxed and is passed to setIndex as an Integer.
      Integer index = (Integer) bundle.get("index");
      instance.setIndex(index);
    }
    if (bundle.containsKey("previews")) {
      ArrayList<Info> previews = (ArrayList<Info>) bundle.get("previews");
      instance.setPreviews(previews);
    }
    if (bundle.containsKey("onGroupChat")) {
      // Unboxed to boolean, so the extra must be a non-null Boolean; the get methods write it only
      // when onGroupChat was set.
      boolean onGroupChat = (Boolean) bundle.get("onGroupChat");
      instance.setOnGroupChat(onGroupChat);
    }
    if (bundle.containsKey("receiver")) {
      String receiver = (String) bundle.get("receiver");
      instance.setReceiver(receiver);
    }
    if (bundle.containsKey("sender")) {
      String sender = (String) bundle.get("sender");
      instance.setSender(sender);
    }
    if (bundle.containsKey("isEncryptChat")) {
      // The value stored under the "isEncryptChat" key is passed to setEncryptChat, whose name
      // lacks the "is" prefix.
      boolean isEncryptChat = (Boolean) bundle.get("isEncryptChat");
      instance.setEncryptChat(isEncryptChat);
    }
    if (bundle.containsKey("encryptKey")) {
      String encryptKey = (String) bundle.get("encryptKey");
      instance.setEncryptKey(encryptKey);
    }
    if (bundle.containsKey("lastTime")) {
      String lastTime = (String) bundle.get("lastTime");
      instance.setLastTime(lastTime);
    }
    if (bundle.containsKey("localFilePaths")) {
      ArrayList<String> localFilePaths = (ArrayList<String>) bundle.get("localFilePaths");
      instance.setLocalFilePaths(localFilePaths);
    }
  }
}
