/*
 * Runs the same round trip for OtherAuthenticateFrag. create keeps the type, get puts it under
 * "type" in new arguments, and inject hands that value to setType once the fragment holds them.
 */
package lxtx.im.design.ui.frag.setting.authenticate;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class OtherAuthenticateFragCreator {
  private String type;

  private OtherAuthenticateFragCreator() {
  }

  public static OtherAuthenticateFragCreator create(@NonNull String type) {
    OtherAuthenticateFragCreator creator = new OtherAuthenticateFragCreator();
    creator.type = type;
    return creator;
  }

  public OtherAuthenticateFrag get() {
    Bundle bundle = new Bundle();
    if (type != null) {
      bundle.putString("type", type);
    }
    OtherAuthenticateFrag frag = new OtherAuthenticateFrag();
    frag.setArguments(bundle);
    return frag;
  }

  public static void inject(OtherAuthenticateFrag frag) {
    Bundle extras = frag.getArguments();

    // Without arguments nothing is copied, so the fragment keeps whatever type it already had.
    if (extras == null) {
      return;
    }

    if (extras.containsKey("type")) {
      frag.setType((String) extras.get("type"));
    }
  }
}
