/*
 * Builds a BlackJackOpenRedPacketFrag whose arguments Bundle carries a group id, a game red packet
 * id, a name and remarks, then copies them back in inject(). create() fixes all four values in one
 * call, get() writes each non-null one under its own key, and inject(fragment) reads those keys
 * back, so a key renamed on either side leaves that setter uncalled.
 */
package lxtx.im.design.ui.frag.game.blackjack;

import android.os.Bundle;
import android.support.annotation.NonNull;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class BlackJackOpenRedPacketFragCreator {

    /**
     * Set only by create(); nothing else changes them, so repeated get() calls yield fragments
     * with the same four values.
     */
    private String groupId;
    private String gameRedPacketId;
    private String name;
    private String remarks;

    private BlackJackOpenRedPacketFragCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static BlackJackOpenRedPacketFragCreator create(@NonNull String groupId, @NonNull String gameRedPacketId, @NonNull String name, @NonNull String remarks) {
        BlackJackOpenRedPacketFragCreator creator = new BlackJackOpenRedPacketFragCreator();
        creator.groupId = groupId;
        creator.gameRedPacketId = gameRedPacketId;
        creator.name = name;
        creator.remarks = remarks;
        return creator;
    }

    /**
     * Create a new instance of BlackJackOpenRedPacketFrag with fields initialized.
     */
    public BlackJackOpenRedPacketFrag get() {
        Bundle bundle = new Bundle();
        // A null passed despite @NonNull is skipped, so its key is absent rather than mapped to
        // null.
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
        BlackJackOpenRedPacketFrag fragment = new BlackJackOpenRedPacketFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to BlackJackOpenRedPacketFrag.
     */
    public static void inject(BlackJackOpenRedPacketFrag fragment) {
        Bundle bundle = fragment.getArguments();
        // Null arguments mean the fragment was not built with arguments; inject then returns
        // without calling any setter.
        if (bundle == null) {
            return;
        }
        // For example, arguments holding only groupId "g1" and name "n1" lead to setGroupId("g1")
        // and setName("n1"), while gameRedPacketId and remarks keep their fragment-side values.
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
