/*
 * Creates ExchangeSugSearchLocationFrag with an empty arguments Bundle, so no values are passed to
 * it; inject only checks that arguments exist.
 */
package exchange.impl.design.ui.frag;

import android.os.Bundle;

public final class ExchangeSugSearchLocationFragCreator {


    private ExchangeSugSearchLocationFragCreator() {
    }

    public static ExchangeSugSearchLocationFragCreator create() {

        return new ExchangeSugSearchLocationFragCreator();
    }

    public ExchangeSugSearchLocationFrag get() {

        // An empty Bundle is still attached, so getArguments() returns non-null for fragments
        // built here.
        Bundle bundle = new Bundle();
        ExchangeSugSearchLocationFrag fragment = new ExchangeSugSearchLocationFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void inject(ExchangeSugSearchLocationFrag target) {

        if (target.getArguments() == null) {
            return;
        }
    }
}
