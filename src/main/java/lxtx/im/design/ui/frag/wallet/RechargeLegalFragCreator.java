package lxtx.im.design.ui.frag.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import wallet.export.model.WalletCoins;

/**
 * Builds RechargeLegalFrag. legalList is passed to create() rather than set later, but it may
 * still be null.
 */
@SuppressWarnings({"unused"})
public final class RechargeLegalFragCreator {

    private ArrayList<WalletCoins> legalList;

    /**
     * private constructor, please use RechargeLegalFragCreator.create(...) instead.
     */
    private RechargeLegalFragCreator() {

    }

    /**
     * create RechargeLegalFragCreator with required fields, please use
     * RechargeLegalFragCreator.create(@Nullable ArrayList<WalletCoins> legalList) instead the default constructor.
     */
    public static RechargeLegalFragCreator create(@Nullable ArrayList<WalletCoins> legalList) {
        RechargeLegalFragCreator creator = new RechargeLegalFragCreator();
        creator.legalList = legalList;
        return creator;
    }

    /**
     * Inject the fields in target fragment object with values held by it.
     */
    public static void inject(RechargeLegalFrag target) {
        Bundle arguments = target.getArguments();

        if (arguments == null) {
            return;
        }
        // This key must match the one used in get(). An absent key leaves the fragment's current
        // list in place.
        if (arguments.containsKey("legalList")) {
            // This is a raw ArrayList cast, so the element type is not checked when reading back.
            target.setLegalList((ArrayList) arguments.get("legalList"));
        }

    }

    /**
     * create a new instance of RechargeLegalFrag and set the fields of it with values held in creator.
     */
    public RechargeLegalFrag get() {
        Bundle arguments = new Bundle();

        // A null list is omitted rather than stored, so inject() never sets a null list from this
        // bundle.
        if (this.legalList != null) {
            arguments.putSerializable("legalList", this.legalList);
        }

        RechargeLegalFrag targetFrag = new RechargeLegalFrag();
        targetFrag.setArguments(arguments);

        return targetFrag;
    }

}
