/*
 * Builds a CowOpenRedPacketFrag that carries a group id, a game red packet id, a name and remarks
 * as string arguments, and pushes them back into the fragment's setters. The order is create()
 * with all four values, then get() for the fragment, then inject(fragment) once the fragment has
 * those arguments; get() and inject() must use identical key strings.
 */
package lxtx.im.design.ui.frag.game.cow;

import android.os.Bundle;
import android.support.annotation.NonNull;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class CowOpenRedPacketFragCreator {

    /**
     * Assigned only in create() and read only in get(); the creator itself is discarded after
     * building the fragment.
     */
    private String groupId;
    private String gameRedPacketId;
    private String name;
    private String remarks;

    private CowOpenRedPacketFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static CowOpenRedPacketFragCreator create(@NonNull String groupId, @NonNull String gameRedPacketId, @NonNull String name, @NonNull String remarks) {
        CowOpenRedPacketFragCreator creator = new CowOpenRedPacketFragCreator();
        creator.groupId = groupId;
        creator.gameRedPacketId = gameRedPacketId;
        creator.name = name;
        creator.remarks = remarks;
        return creator;
    }

    /**
     * Create a new instance of CowOpenRedPacketFrag with fields initialized.
     */
    public CowOpenRedPacketFrag get() {
        Bundle bundle = new Bundle();
        // Each value is stored only when non-null, since @NonNull does not stop a null at runtime;
        // a missing key means inject skips that setter.
        if (groupId != null) {
            bundle.putString("groupId", groupId);
        }
        if (gameRedPacketId != null) {
            bundle.putString("gameRedPacketId", gameRedPacketId);
        }
        if (name != null) {
            bundle.putString("name", name);
        }
        if (remarks != null) {
            bundle.putString("remarks", remarks);
        }
        CowOpenRedPacketFrag fragment = new CowOpenRedPacketFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to CowOpenRedPacketFrag.
     */
    public static void inject(CowOpenRedPacketFrag fragment) {
        Bundle bundle = fragment.getArguments();
        // Without arguments there is nothing to restore, so the fragment's fields stay untouched.
        if (bundle == null) {
            return;
        }
        // The four checks run independently: a Bundle with just "remarks" calls only setRemarks,
        // and the cast to String holds because get() writes only strings under these keys.
        if (bundle.containsKey("groupId")) {
            fragment.setGroupId((String) bundle.get("groupId"));
        }
        if (bundle.containsKey("gameRedPacketId")) {
            fragment.setGameRedPacketId((String) bundle.get("gameRedPacketId"));
        }
        if (bundle.containsKey("name")) {
            fragment.setName((String) bundle.get("name"));
        }
        if (bundle.containsKey("remarks")) {
            fragment.setRemarks((String) bundle.get("remarks"));
        }
    }
}
