/*
 * Packs a type string into a new CnAuthenticateFrag's arguments and later copies it back onto the
 * fragment. create stores the type, get writes it under the key "type" in a fresh Bundle, and
 * inject reads that same key and passes it to setType.
 */
package lxtx.im.design.ui.frag.setting.authenticate;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class CnAuthenticateFragCreator {
  private String type;

  private CnAuthenticateFragCreator() {
  }

  public static CnAuthenticateFragCreator create(@NonNull String type) {
    CnAuthenticateFragCreator creator = new CnAuthenticateFragCreator();
    creator.type = type;
    return creator;
  }

  public CnAuthenticateFrag get() {
    Bundle bundle = new Bundle();
    if (type != null) {
      bundle.putString("type", type);
    }
    CnAuthenticateFrag frag = new CnAuthenticateFrag();
    frag.setArguments(bundle);
    return frag;
  }

  public static void inject(CnAuthenticateFrag frag) {
    Bundle extras = frag.getArguments();

    // A fragment created without arguments gets no setType call and keeps its own value.
    if (extras == null) {
      return;
    }

    if (extras.containsKey("type")) {
      frag.setType((String) extras.get("type"));
    }
  }
}
