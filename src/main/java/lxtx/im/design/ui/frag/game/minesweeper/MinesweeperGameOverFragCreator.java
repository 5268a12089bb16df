/*
 * Builds a MinesweeperGameOverFrag whose arguments Bundle holds a name and remarks, and copies
 * them back into the fragment through its setters. create() takes both strings, get() stores each
 * non-null one under "name" or "remarks", and inject(fragment) reads back exactly those keys.
 */
package lxtx.im.design.ui.frag.game.minesweeper;

import android.os.Bundle;
import android.support.annotation.NonNull;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class MinesweeperGameOverFragCreator {

    /**
     * Assigned once in create(); both are null only if a caller passes null despite the
     * annotations.
     */
    private String name;
    private String remarks;

    private MinesweeperGameOverFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static MinesweeperGameOverFragCreator create(@NonNull String name, @NonNull String remarks) {
        MinesweeperGameOverFragCreator creator = new MinesweeperGameOverFragCreator();
        creator.name = name;
        creator.remarks = remarks;
        return creator;
    }

    /**
     * Create a new instance of MinesweeperGameOverFrag with fields initialized.
     */
    public MinesweeperGameOverFrag get() {
        Bundle bundle = new Bundle();
        // Only non-null values are stored, so a null name leaves no "name" key and inject keeps
        // the fragment's own value.
        if (name != null) {
            bundle.putString("name", name);
        }
        if (remarks != null) {
            bundle.putString("remarks", remarks);
        }
        MinesweeperGameOverFrag fragment = new MinesweeperGameOverFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to MinesweeperGameOverFrag.
     */
    public static void inject(MinesweeperGameOverFrag fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            // A fragment with no arguments leaves both setters uncalled.
            return;
        }
        // Each key is tested separately: a Bundle holding only "remarks" calls setRemarks and
        // skips setName.
        if (bundle.containsKey("name")) {
            fragment.setName((String) bundle.get("name"));
        }
        if (bundle.containsKey("remarks")) {
            fragment.setRemarks((String) bundle.get("remarks"));
        }
    }
}
