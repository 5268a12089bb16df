/*
 * Builds ExchangeOrderFrag with a status and an identity stored in its arguments Bundle, and
 * inject reads them back onto the fragment through its setters. Holding them in arguments rather
 * than fields keeps them when the system recreates the fragment.
 */
package exchange.impl.design.ui.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ExchangeOrderFragCreator {

    private Integer status;

    private Integer identity;

    private ExchangeOrderFragCreator() {
    }

    public static ExchangeOrderFragCreator create(@NonNull Integer status, @NonNull Integer identity) {

        ExchangeOrderFragCreator creator = new ExchangeOrderFragCreator();
        creator.status = status;
        creator.identity = identity;
        return creator;
    }

    @SuppressWarnings("unchecked")
    public <T extends ExchangeOrderFrag> T get() {

        Bundle bundle = new Bundle();
        if (status != null) {
            // Each Integer is unboxed into putInt and read back under the same key by inject.
            bundle.putInt("status", status);
        }
        if (identity != null) {
            bundle.putInt("identity", identity);
        }
        ExchangeOrderFrag fragment = new ExchangeOrderFrag();
        fragment.setArguments(bundle);
        return (T) fragment;
    }

    public static void inject(ExchangeOrderFrag target) {

        Bundle bundle;
        // A fragment made without this creator may have no arguments, and its status and identity
        // then stay at their defaults.
        if ((bundle = target.getArguments()) == null) {
            return;
        }
        if (bundle.containsKey("status")) {
            target.setStatus((int) bundle.get("status"));
        }
        if (bundle.containsKey("identity")) {
            target.setIdentity((int) bundle.get("identity"));
        }
    }
}
