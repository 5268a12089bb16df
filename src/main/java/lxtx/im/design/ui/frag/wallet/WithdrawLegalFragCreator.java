package lxtx.im.design.ui.frag.wallet;

import android.os.Bundle;

/**
 * Builds WithdrawLegalFrag with an optional default coin id.
 */
@SuppressWarnings({"unused"})
public final class WithdrawLegalFragCreator {

    private String defaultCoinId;

    /**
     * private constructor, please use WithdrawLegalFragCreator.create() instead.
     */
    private WithdrawLegalFragCreator() {

    }

    public static WithdrawLegalFragCreator create() {
        return new WithdrawLegalFragCreator();
    }

    /**
     * Inject the fields in target fragment object with values held by it.
     */
    public static void inject(WithdrawLegalFrag target) {
        Bundle arguments = target.getArguments();

        if (arguments == null) {
            return;
        }
        // The key must match the one used in get(). A missing key leaves the fragment's current id
        // unchanged.
        if (arguments.containsKey("defaultCoinId")) {
            target.setDefaultCoinId((String) arguments.get("defaultCoinId"));
        }

    }

    public WithdrawLegalFragCreator defaultCoinId(String defaultCoinId) {
        this.defaultCoinId = defaultCoinId;
        return this;
    }

    /**
     * create a new instance of WithdrawLegalFrag and set the fields of it with values held in creator.
     */
    public WithdrawLegalFrag get() {
        Bundle arguments = new Bundle();

        // A null id is omitted rather than stored, so inject() never sets it to null from the
        // bundle.
        if (this.defaultCoinId != null) {
            arguments.putString("defaultCoinId", this.defaultCoinId);
        }

        WithdrawLegalFrag targetFrag = new WithdrawLegalFrag();
        targetFrag.setArguments(arguments);

        return targetFrag;
    }

}
