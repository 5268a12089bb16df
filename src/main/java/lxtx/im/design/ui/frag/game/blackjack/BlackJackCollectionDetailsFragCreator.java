/*
 * Builds a BlackJackCollectionDetailsFrag carrying one GameReceiveDetail in its arguments Bundle
 * and hands it back through inject(). Call create(detail).get() to make the fragment, then
 * inject(fragment) once it holds those arguments; the "receiveDetail" key must match in both
 * methods.
 */
package lxtx.im.design.ui.frag.game.blackjack;

import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.game.GameReceiveDetail;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class BlackJackCollectionDetailsFragCreator {

    private GameReceiveDetail receiveDetail;

    private BlackJackCollectionDetailsFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static BlackJackCollectionDetailsFragCreator create(@NonNull GameReceiveDetail receiveDetail) {
        BlackJackCollectionDetailsFragCreator creator = new BlackJackCollectionDetailsFragCreator();
        creator.receiveDetail = receiveDetail;
        return creator;
    }

    /**
     * Create a new instance of BlackJackCollectionDetailsFrag with fields initialized.
     */
    public BlackJackCollectionDetailsFrag get() {
        Bundle bundle = new Bundle();
        if (receiveDetail != null) {
            // putSerializable accepts only a Serializable, so GameReceiveDetail must implement it
            // for this to compile; the Bundle then travels with the fragment as its arguments.
            bundle.putSerializable("receiveDetail", receiveDetail);
        }
        BlackJackCollectionDetailsFrag fragment = new BlackJackCollectionDetailsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to BlackJackCollectionDetailsFrag.
     */
    public static void inject(BlackJackCollectionDetailsFrag fragment) {
        Bundle bundle = fragment.getArguments();
        // A fragment not made by get() may have no arguments; then no setter runs and the detail
        // keeps its default.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("receiveDetail")) {
            fragment.setReceiveDetail((GameReceiveDetail) bundle.get("receiveDetail"));
        }
    }
}
