package lxtx.im.design.ui.frag.game.cow;

import android.os.Bundle;
import android.support.annotation.NonNull;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class CowGameOverFragCreator {

    private String name;
    private String remarks;

    /**
     * Private so that the only way in is create() with both values.
     */
    private CowGameOverFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static CowGameOverFragCreator create(@NonNull String name, @NonNull String remarks) {
        CowGameOverFragCreator creator = new CowGameOverFragCreator();
        creator.name = name;
        creator.remarks = remarks;
        return creator;
    }

    /**
     * Create a new instance of CowGameOverFrag with fields initialized.
     */
    public CowGameOverFrag get() {
        Bundle bundle = new Bundle();
        // Null values are omitted; inject() then skips the matching setter.
        if (name != null) {
            bundle.putString("name", name);
        }
        if (remarks != null) {
            bundle.putString("remarks", remarks);
        }
        CowGameOverFrag fragment = new CowGameOverFrag();
        // The bundle stays with the fragment when it is recreated, so inject() gets the same
        // values.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to CowGameOverFrag.
     */
    public static void inject(CowGameOverFrag fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        // Keys must match get() exactly, and values must be Strings or the cast throws.
        if (bundle.containsKey("name")) {
            fragment.setName((String) bundle.get("name"));
        }
        if (bundle.containsKey("remarks")) {
            fragment.setRemarks((String) bundle.get("remarks"));
        }
    }
}
