/*
 * Builds a MinesweeperCollectionDetailsFrag with one GameReceiveDetail as its argument and hands
 * it back through inject(). create(detail) stores the value, get() places it in a new Bundle under
 * "receiveDetail", and inject(fragment) reads that same key and passes it to setReceiveDetail.
 */
package lxtx.im.design.ui.frag.game.minesweeper;

import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.game.GameReceiveDetail;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class MinesweeperCollectionDetailsFragCreator {

    /**
     * Held only until get() copies it into the Bundle.
     */
    private GameReceiveDetail receiveDetail;

    private MinesweeperCollectionDetailsFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static MinesweeperCollectionDetailsFragCreator create(@NonNull GameReceiveDetail receiveDetail) {
        MinesweeperCollectionDetailsFragCreator creator = new MinesweeperCollectionDetailsFragCreator();
        creator.receiveDetail = receiveDetail;
        return creator;
    }

    /**
     * Create a new instance of MinesweeperCollectionDetailsFrag with fields initialized.
     */
    public MinesweeperCollectionDetailsFrag get() {
        Bundle bundle = new Bundle();
        if (receiveDetail != null) {
            // putSerializable needs a Serializable, so GameReceiveDetail must implement it; a null
            // detail is left out and the key stays absent.
            bundle.putSerializable("receiveDetail", receiveDetail);
        }
        MinesweeperCollectionDetailsFrag fragment = new MinesweeperCollectionDetailsFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to MinesweeperCollectionDetailsFrag.
     */
    public static void inject(MinesweeperCollectionDetailsFrag fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            // No arguments means the fragment was not made by get(), so setReceiveDetail is never
            // called.
            return;
        }
        if (bundle.containsKey("receiveDetail")) {
            // The cast holds only while get() is the sole writer of this key.
            fragment.setReceiveDetail((GameReceiveDetail) bundle.get("receiveDetail"));
        }
    }
}
