/*
 * Opens WebViewActivity with a url plus a title and a type, all passed as String extras. create
 * takes the url up front, so each instance receives it at creation. title and type are added by
 * chained setters before a get overload launches the screen. newIntent writes the same three keys
 * in one call. inject copies each key it finds in the extras onto the activity through setUrl,
 * setTitle and setType.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class WebViewActivityCreator{
  /**
   * Each of the three strings is written as an extra only when it is non-null. A field left unset
   * therefore never reaches the activity.
   */
  private String title;

  private String type;

  private String url;

  private WebViewActivityCreator() {
  }

  /**
   * The url is stored as given. If null is passed, the later get call omits the url key.
   */
  public static WebViewActivityCreator create(@NonNull String url) {
    WebViewActivityCreator creator = new WebViewActivityCreator();
    creator.url = url;
    return creator;
  }

  /**
   * Both setters return this, so a title and a type can be chained after create before get is
   * called.
   */
  public WebViewActivityCreator title(String title) {
    this.title = title;
     return this;
  }

  public WebViewActivityCreator type(String type) {
    this.type = type;
     return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String url, 
      @NonNull String title, @NonNull String type) {
    Intent intent = new Intent(context, WebViewActivity.class);
    if (url != null) {
      intent.putExtra("url", url);
    }
    if (title != null) {
      intent.putExtra("title", title);
    }
    if (type != null) {
      intent.putExtra("type", type);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, WebViewActivity.class);
    if (url != null) {
      intent.putExtra("url", url);
    }
    if (title != null) {
      intent.putExtra("title", title);
    }
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Any host other than an Activity or a support Fragment throws IllegalStateException before the
   * extras are written. A Fragment host gets the result back in its own onActivityResult.
   */
  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, WebViewActivity.class);
    if (url != null) {
      intent.putExtra("url", url);
    }
    if (title != null) {
      intent.putExtra("title", title);
    }
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Each key is applied independently, so a partly filled Intent updates only the matching
   * setters. The String casts fail only if a value of another type was stored under one of these
   * keys.
   */
  public static void inject(WebViewActivity host, Intent source) {
    Bundle extras = source.getExtras();
    if (null == extras) {
      return;
    }
    if (extras.containsKey("url")) {
      final String url = (String) extras.get("url");
      host.setUrl(url);
    }
    if (extras.containsKey("title")) {
      final String title = (String) extras.get("title");
      host.setTitle(title);
    }
    if (extras.containsKey("type")) {
      final String type = (String) extras.get("type");
      host.setType(type);
    }
  }
}
