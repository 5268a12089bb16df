/*
 * Creates a HeaderCardInfoFrag whose arguments Bundle carries a "url" string, and later copies
 * that value back into the fragment. get builds the fragment with its arguments attached. inject
 * is then called with that fragment and does nothing when it has no arguments.
 */
package bankcard.impl.design.ui.frag.applystep;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class HeaderCardInfoFragCreator {

    private String url;

    private HeaderCardInfoFragCreator() {
    }



    public static HeaderCardInfoFragCreator create(@NonNull String url) {
        HeaderCardInfoFragCreator creator = new HeaderCardInfoFragCreator();
        creator.url = url;
        return creator;
    }





    public HeaderCardInfoFrag get() {
        Bundle bundle = new Bundle();
        // Left out when null, so inject then leaves the fragment's url unchanged.
        if(url!=null)bundle.putString("url",url);
        HeaderCardInfoFrag headerCardInfoFrag =  new HeaderCardInfoFrag();
        headerCardInfoFrag.setArguments(bundle);
        return headerCardInfoFrag;
    }

    public static void inject(HeaderCardInfoFrag object) {
        Bundle extras = object.getArguments();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("url")) {
            object.setUrl((String) extras.get("url"));
        }
    }
}
