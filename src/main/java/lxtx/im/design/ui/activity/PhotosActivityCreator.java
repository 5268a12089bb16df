/*
 * Carries four optional settings, max, affirmText, findGIF and showOriginChoice, from a caller
 * into PhotosActivity through Intent extras. A caller can chain the setters on an instance from
 * create and then call a get overload, or pass all four values to the static newIntent. Both paths
 * write the same four keys and skip any value that is null. On the receiving side, inject reads
 * those keys back and hands each one to the matching setter on the activity, so the key strings
 * must match exactly across newIntent, both get overloads and inject.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class PhotosActivityCreator{
  /**
   * Each field stays null until its setter runs. A null field leaves its key out of the Intent, so
   * inject never calls the corresponding activity setter.
   */
  private String affirmText;

  private Boolean findGIF;

  private Integer max;

  private Boolean showOriginChoice;

  private PhotosActivityCreator() {
  }

  public static PhotosActivityCreator create() {
    PhotosActivityCreator creator = new PhotosActivityCreator();
    return creator;
  }

  /**
   * Each setter returns this so calls can chain. For example, create().max(9).findGIF(true)
   * followed by get writes max=9 and findGIF=true and omits the other two keys.
   */
  public PhotosActivityCreator max(Integer max) {
    this.max = max;
     return this;
  }

  public PhotosActivityCreator affirmText(String affirmText) {
    this.affirmText = affirmText;
     return this;
  }

  public PhotosActivityCreator findGIF(Boolean findGIF) {
    this.findGIF = findGIF;
     return this;
  }

  public PhotosActivityCreator showOriginChoice(Boolean showOriginChoice) {
    this.showOriginChoice = showOriginChoice;
     return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer max, 
      @NonNull String affirmText, @NonNull Boolean findGIF, @NonNull Boolean showOriginChoice
      ) {
    Intent intent = new Intent(context, PhotosActivity.class);
    if (max != null) {
      intent.putExtra("max", max);
    }
    if (affirmText != null) {
      intent.putExtra("affirmText", affirmText);
    }
    if (findGIF != null) {
      intent.putExtra("findGIF", findGIF);
    }
    if (showOriginChoice != null) {
      intent.putExtra("showOriginChoice", showOriginChoice);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, PhotosActivity.class);
    if (max != null) {
      intent.putExtra("max", max);
    }
    if (affirmText != null) {
      intent.putExtra("affirmText", affirmText);
    }
    if (findGIF != null) {
      intent.putExtra("findGIF", findGIF);
    }
    if (showOriginChoice != null) {
      intent.putExtra("showOriginChoice", showOriginChoice);
    }
    // The extras are written before this check. The flag affects only how the activity is
    // launched, not what it receives.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The host must be an Activity or a support Fragment, or IllegalStateException is thrown before
   * any extras are written. The extras written after that match the Context overload exactly.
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
    Intent intent = new Intent(context, PhotosActivity.class);
    if (max != null) {
      intent.putExtra("max", max);
    }
    if (affirmText != null) {
      intent.putExtra("affirmText", affirmText);
    }
    if (findGIF != null) {
      intent.putExtra("findGIF", findGIF);
    }
    if (showOriginChoice != null) {
      intent.putExtra("showOriginChoice", showOriginChoice);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * The casts expect the types this class writes: an Integer under max, a String under affirmText,
   * and Booleans under findGIF and showOriginChoice. A key of another type placed by other code
   * throws ClassCastException, and a key mapped to null fails when intValue or booleanValue
   * unboxes it.
   */
  public static void inject(PhotosActivity host, Intent source) {
    Bundle extras = source.getExtras();
    if (null == extras) {
      return;
    }
    // Each key is handled on its own. For an Intent built with only max=9, this branch calls
    // setMax(9) and the other three branches are skipped.
    if (extras.containsKey("max")) {
      final Integer max = (Integer) extras.get("max");
      host.setMax(max.intValue());
    }
    if (extras.containsKey("affirmText")) {
      final String affirmText = (String) extras.get("affirmText");
      host.setAffirmText(affirmText);
    }
    if (extras.containsKey("findGIF")) {
      final Boolean findGIF = (Boolean) extras.get("findGIF");
      host.setFindGIF(findGIF.booleanValue());
    }
    if (extras.containsKey("showOriginChoice")) {
      final Boolean showOriginChoice = (Boolean) extras.get("showOriginChoice");
      host.setShowOriginChoice(showOriginChoice.booleanValue());
    }
  }
}
