/*
 * Holds a no-argument factory and an inject hook for MyEmotionViewModel, which takes an Intent and
 * returns at once when it carries no extras.
 */
package lxtx.im.design.viewModel.emotion;

import android.content.Intent;
import android.os.Bundle;

public final class MyEmotionViewModelCreator {
  private MyEmotionViewModelCreator() {
  }

  public static MyEmotionViewModelCreator create() {
    return new MyEmotionViewModelCreator();
  }

  public static void inject(MyEmotionViewModel target, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

  }
}
