package lxtx.im.design.ui.frag.game.cow;

import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.game.GameReceiveDetail;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class CowCollectionDetailsFragCreator {

    /**
     * This is stored with putSerializable, so GameReceiveDetail must remain Serializable.
     */
    private GameReceiveDetail receiveDetail;

    private CowCollectionDetailsFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static CowCollectionDetailsFragCreator create(@NonNull GameReceiveDetail receiveDetail) {
        CowCollectionDetailsFragCreator creator = new CowCollectionDetailsFragCreator();
        creator.receiveDetail = receiveDetail;
        return creator;
    }

    /**
     * Create a new instance of CowCollectionDetailsFrag with fields initialized.
     */
    public CowCollectionDetailsFrag get() {
        Bundle bundle = new Bundle();
        // A null detail is not stored, so inject() leaves the fragment's field as it was.
        if (receiveDetail != null) {
            bundle.putSerializable("receiveDetail", receiveDetail);
        }
        CowCollectionDetailsFrag fragment = new CowCollectionDetailsFrag();
        // Arguments are kept across recreation of the fragment, which lets inject() read them
        // again.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to CowCollectionDetailsFrag.
     */
    public static void inject(CowCollectionDetailsFrag fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("receiveDetail")) {
            // The value under this key must be a GameReceiveDetail, or the cast throws.
            fragment.setReceiveDetail((GameReceiveDetail) bundle.get("receiveDetail"));
        }
    }
}
