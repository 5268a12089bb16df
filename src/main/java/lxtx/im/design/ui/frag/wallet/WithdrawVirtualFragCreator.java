package lxtx.im.design.ui.frag.wallet;

import android.os.Bundle;

/**
 * This fragment takes no arguments. The creator keeps the same create/get/inject shape as the
 * others.
 */
@SuppressWarnings({"unused"})
public final class WithdrawVirtualFragCreator {

    /**
     * private constructor, please use WithdrawVirtualFragCreator.create() instead.
     */
    private WithdrawVirtualFragCreator() {

    }

    public static WithdrawVirtualFragCreator create() {
        return new WithdrawVirtualFragCreator();
    }

    /**
     * Inject the fields in target fragment object with values held by it.
     */
    public static void inject(WithdrawVirtualFrag target) {
        Bundle arguments = target.getArguments();

        // There are no fields to read, so a null bundle and a present one lead to the same result.
        if (arguments == null) {
            return;
        }

    }

    /**
     * create a new instance of WithdrawVirtualFrag and set the fields of it with values held in creator.
     */
    public WithdrawVirtualFrag get() {
        // An empty bundle is still attached, so getArguments() on this fragment is non-null.
        Bundle arguments = new Bundle();

        WithdrawVirtualFrag targetFrag = new WithdrawVirtualFrag();
        targetFrag.setArguments(arguments);

        return targetFrag;
    }

}
