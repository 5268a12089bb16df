/*
 * Builds ExchangeSearchMerchantFrag with an optional map location and search text in its arguments
 * Bundle. create() takes no values; the chained setters fill whichever are wanted before get().
 * inject copies back only the keys that were written.
 */
package exchange.impl.design.ui.frag;

import android.os.Bundle;

import im.map.model.map.MapLocationInfo;

public final class ExchangeSearchMerchantFragCreator {

    private MapLocationInfo mapLocationInfo;

    private String searchText;

    private ExchangeSearchMerchantFragCreator() {
    }

    public static ExchangeSearchMerchantFragCreator create() {

        return new ExchangeSearchMerchantFragCreator();
    }

    public ExchangeSearchMerchantFragCreator mapLocationInfo(MapLocationInfo mapLocationInfo) {

        this.mapLocationInfo = mapLocationInfo;
        return this;
    }

    public ExchangeSearchMerchantFragCreator searchText(String searchText) {

        this.searchText = searchText;
        return this;
    }

    public ExchangeSearchMerchantFrag get() {

        Bundle bundle = new Bundle();
        // Unset values are left out rather than stored as null, so the containsKey checks in
        // inject skip them.
        if (mapLocationInfo != null) {
            // Stored with putSerializable, so inject reads it back with bundle.get and casts it to
            // MapLocationInfo.
            bundle.putSerializable("mapLocationInfo", mapLocationInfo);
        }
        if (searchText != null) {
            bundle.putString("searchText", searchText);
        }
        ExchangeSearchMerchantFrag fragment = new ExchangeSearchMerchantFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void inject(ExchangeSearchMerchantFrag target) {

        Bundle bundle;
        // Without arguments, the fragment keeps its own default location and search text.
        if ((bundle = target.getArguments()) == null) {
            return;
        }
        if (bundle.containsKey("mapLocationInfo")) {
            target.setMapLocationInfo((MapLocationInfo) bundle.get("mapLocationInfo"));
        }
        if (bundle.containsKey("searchText")) {
            target.setSearchText((String) bundle.get("searchText"));
        }
    }
}
